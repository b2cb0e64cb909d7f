package com.example.zibo.task.UI.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载的容器：头部、可刷新的View、底部，自上而下排列
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected LoadingLayout mHeader, mFooter;
    protected T mRefreshableView;
    protected OnRefreshListener<T> mListener;
    protected boolean mPullLoadEnabled = true;
    protected boolean mScrollLoadEnabled = false;
    protected boolean mHasMoreData = true;
    private int mTouchSlop;
    private float mLastY;
    private int mPulling; // 1 下拉中，-1 上拉中，0 没有
    private boolean mSmooth;

    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            showRefreshing(mSmooth);
            mListener.onPullDownToRefresh(PullToRefreshBase.this);
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context, true);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mFooter = new LoadingLayout(context, false);
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的View是否已到顶部 */
    protected abstract boolean isReadyForPullDown();

    /** 可刷新的View是否已到底部 */
    protected abstract boolean isReadyForPullUp();

    /** 显示加载更多状态的底部 */
    protected LoadingLayout getFooterLoadingLayout() {
        return mFooter;
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeader.setLastUpdatedLabel(label);
    }

    /**
     * 显示刷新中的头部，delayMillis后回调onPullDownToRefresh；还没回调的上一次请求被替换
     */
    public void doPullRefreshing(boolean smooth, long delayMillis) {
        mSmooth = smooth;
        showRefreshing(smooth);
        removeCallbacks(mRefreshRunnable);
        postDelayed(mRefreshRunnable, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        mHeader.setState(ILoadingLayout.State.RESET);
        mHeader.setHeight(0, true);
    }

    public void onPullUpRefreshComplete() {
        mFooter.setHeight(0, true);
        getFooterLoadingLayout().setState(mHasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        getFooterLoadingLayout().setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
    }

    protected boolean isLoading() {
        return mHeader.getState() == ILoadingLayout.State.REFRESHING
                || getFooterLoadingLayout().getState() == ILoadingLayout.State.REFRESHING;
    }

    /** 底部进入加载状态并回调onPullUpToRefresh */
    protected void startLoading() {
        getFooterLoadingLayout().setState(ILoadingLayout.State.REFRESHING);
        mListener.onPullUpToRefresh(this);
    }

    private void showRefreshing(boolean smooth) {
        mHeader.setState(ILoadingLayout.State.REFRESHING);
        mHeader.onPull(1);
        mHeader.setHeight(mHeader.getContentSize(), smooth);
    }

    // 移动超过touchSlop时决定是否开始下拉或上拉
    private boolean checkStartPull(MotionEvent ev) {
        float dy = ev.getY() - mLastY;
        if (dy > mTouchSlop && !isLoading() && isReadyForPullDown()) {
            mPulling = 1;
        } else if (dy < -mTouchSlop && mPullLoadEnabled && mHasMoreData && !isLoading() && isReadyForPullUp()) {
            mPulling = -1;
        }
        if (mPulling != 0) {
            mLastY = ev.getY();
        }
        return mPulling != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getY();
            mPulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mPulling == 0) {
            return checkStartPull(ev);
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mPulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0 && !checkStartPull(ev)) {
                    return true;
                }
                LoadingLayout layout = mPulling > 0 ? mHeader : mFooter;
                // 拉动距离的一半作为显示高度
                int height = Math.max(0, (int) (mPulling * (ev.getY() - mLastY) / 2));
                layout.setHeight(height, false);
                layout.onPull(height / (float) layout.getContentSize());
                layout.setState(height > layout.getContentSize()
                        ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling == 0) {
                    return true;
                }
                LoadingLayout pulled = mPulling > 0 ? mHeader : mFooter;
                if (pulled.getState() != ILoadingLayout.State.RELEASE_TO_REFRESH) {
                    pulled.setState(ILoadingLayout.State.RESET);
                    pulled.setHeight(0, true);
                } else if (mPulling > 0) {
                    showRefreshing(true);
                    mListener.onPullDownToRefresh(this);
                } else {
                    mFooter.setState(ILoadingLayout.State.REFRESHING);
                    mFooter.setHeight(mFooter.getContentSize(), true);
                    startLoading();
                }
                mPulling = 0;
                return true;
        }
        return true;
    }
}
