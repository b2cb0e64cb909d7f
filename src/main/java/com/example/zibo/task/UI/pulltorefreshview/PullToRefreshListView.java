package com.example.zibo.task.UI.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新的ListView；打开滚动加载时，列表底部有加载更多的底部，滚到最后一行时加载
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private LoadingLayout mLoadMoreFooter;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        super.setScrollLoadEnabled(enabled);
        if (enabled && mLoadMoreFooter == null) {
            mLoadMoreFooter = new LoadingLayout(getContext(), false);
            mLoadMoreFooter.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, mLoadMoreFooter.getContentSize()));
            mRefreshableView.addFooterView(mLoadMoreFooter, null, false);
        } else if (!enabled && mLoadMoreFooter != null) {
            mRefreshableView.removeFooterView(mLoadMoreFooter);
            mLoadMoreFooter = null;
        }
    }

    @Override
    protected LoadingLayout getFooterLoadingLayout() {
        return mLoadMoreFooter != null ? mLoadMoreFooter : super.getFooterLoadingLayout();
    }

    @Override
    protected boolean isReadyForPullDown() {
        return mRefreshableView.getChildCount() == 0 || (mRefreshableView.getFirstVisiblePosition() == 0
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        int count = mRefreshableView.getChildCount();
        return count == 0 || (mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1
                && mRefreshableView.getChildAt(count - 1).getBottom() <= mRefreshableView.getHeight());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 有数据行、最后一行可见、还有更多且没有在加载时，加载下一页
        if (mScrollLoadEnabled && mHasMoreData && !isLoading()
                && totalItemCount > mRefreshableView.getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoading();
        }
    }
}
