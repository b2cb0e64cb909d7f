package com.example.zibo.task.UI.rollviewpager;

/**
 * initView sets how many dots exist; setCurrent positions index into those dots.
 */
public interface HintView {
    /**
     * 初始化content布局
     * @param length 切换点个数
     * @param gravity 布局显示位置
     */
    public void initView(int length, int gravity);

    /**
     * 切换点切换
     * @param position 点的位置
     */
    public void setCurrent(int position);

}
