package com.example.zibo.task.UI.pulltorefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zibo.task.utils.DisplayUtil;

/**
 * 下拉刷新的头部与加载更多的底部，高度由外面调整，内容贴在靠近列表的一边
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private boolean isHeader;
    private int mContentSize;
    private State mState = State.NONE;
    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView tv_hint, tv_time;
    private ValueAnimator mAnimator;

    public LoadingLayout(Context context, boolean isHeader) {
        super(context);
        this.isHeader = isHeader;
        mContentSize = DisplayUtil.dip2px(context, 60);

        mContent = new LinearLayout(context);
        mContent.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setVisibility(GONE);
        mContent.addView(mProgressBar);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(DisplayUtil.dip2px(context, 10), 0, 0, 0);
        tv_hint = new TextView(context);
        tv_hint.setTextColor(Color.GRAY);
        texts.addView(tv_hint);
        tv_time = new TextView(context);
        tv_time.setTextSize(12);
        tv_time.setTextColor(Color.GRAY);
        tv_time.setVisibility(GONE);
        texts.addView(tv_time);
        mContent.addView(texts);

        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, mContentSize, isHeader ? Gravity.BOTTOM : Gravity.TOP));
        setState(State.RESET);
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public void setState(State state) {
        mState = state;
        mProgressBar.setVisibility(state == State.REFRESHING || state == State.LOADING ? VISIBLE : GONE);
        switch (state) {
            case RELEASE_TO_REFRESH:
                tv_hint.setText(isHeader ? "松开后刷新" : "松开后加载");
                break;
            case REFRESHING:
            case LOADING:
                tv_hint.setText("正在加载...");
                break;
            case NO_MORE_DATA:
                tv_hint.setText("没有更多数据了");
                break;
            default:
                tv_hint.setText(isHeader ? "下拉可以刷新" : "上拉加载更多");
                break;
        }
    }

    @Override
    public void onPull(float scaleOfLayout) {
        mContent.setAlpha(Math.min(1f, scaleOfLayout));
    }

    @Override
    public int getContentSize() {
        return mContentSize;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        tv_time.setText("最后更新：" + label);
        tv_time.setVisibility(VISIBLE);
    }

    /**
     * 改变显示的高度，smooth时用动画过渡
     */
    public void setHeight(int height, boolean smooth) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!smooth) {
            getLayoutParams().height = height;
            requestLayout();
            return;
        }
        mAnimator = ValueAnimator.ofInt(getLayoutParams().height, height);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                getLayoutParams().height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.start();
    }
}
