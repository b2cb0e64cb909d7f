/*
 * Contract for a pull-to-refresh header: it reports and accepts a State, adjusts its display from
 * a pull ratio in onPull, and reports its content size.
 */
package com.example.zibo.task.UI.pulltorefreshview;

public interface ILoadingLayout
{

    public enum State
    {
        NONE, //初始状态
        RESET,
        PULL_TO_REFRESH, //下拉刷新状态
        RELEASE_TO_REFRESH, //松开刷新状态
        REFRESHING, //正在刷新状态
        @Deprecated
        LOADING, //正在载入更多
        NO_MORE_DATA //数据已加载完
        ;
    }


    public State getState();

    public void setState(State state);

    public void onPull(float scaleOfLayout); //根据下拉刷新头部的高度，调整显示

    public int getContentSize(); //头部视图的高度
}
