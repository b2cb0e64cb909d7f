/*
 * Scrolling notice strip. Construction inflates a layout that holds a ViewFlipper, loads bottom-in
 * and top-out animations and starts automatic flipping. bindNotices fills the flipper with one
 * styled line per WithdrawVo. Construction also posts a delayed message to the view's handler.
 */
package com.example.zibo.task.mViews;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.zibo.task.R;
import com.example.zibo.task.models.WithdrawVo;

import java.util.List;

public class PublicNoticeView extends LinearLayout {
    private static final String TAG = "LILITH";

    private Context mContext;

    private View scrollTitleView;
    private ViewFlipper viewFlipper;
    private Intent intent;

    public PublicNoticeView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PublicNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    /**
     * Package-visible, so callers must be in mViews. It clears the flipper first, so repeated
     * calls replace content; an empty list leaves no lines, and a null list throws.
     */
    protected void bindNotices(List<WithdrawVo> withdraw) {
        viewFlipper.removeAllViews();
        for (int i = 0; i < withdraw.size(); i++) {
            WithdrawVo vo = withdraw.get(i);
            TextView textView = new TextView(mContext);
            // Example: title "A" and getUrl() "5" render as "恭喜A用户提现5元!", with "A" and "5元" in
            // orange. The getUrl() value fills the amount slot.
            textView.setText(Html.fromHtml("恭喜<font color='#f39801'>" + vo.getTitle() + "</font>用户提现<font color='#f39801'>" + vo.getUrl() + "元</font>!"));

            // Each line fills the flipper, so exactly one line is visible at a time.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            viewFlipper.addView(textView, lp);
        }
    }

    private void init() {

        // Must run first, because it assigns viewFlipper, which bindNotices relies on.
        this.bindLinearLayout();

        Message msg = new Message();
        msg.what = 1;
        // Delivered after 3 * 1000 = 3000 ms, with what = 1.
        mHandler.sendMessageDelayed(msg, 3*1000);
    }

    /*****************************
     * 功能：绑定滚动公告布局
     *
     ****************************/
    public void bindLinearLayout() {
        // 绑定布局资源ID
        scrollTitleView = LayoutInflater.from(mContext).inflate(
                R.layout.view_notice_fliper, null);

        // 填充view
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added at full width and height, so the flipper layout fills this view.
        this.addView(scrollTitleView, layoutParams);

        viewFlipper = scrollTitleView
                .findViewById(R.id.flipper_scrollTitle);

        // 载入动画
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.in_from_bottom));
        // The new line enters from the bottom and the old one leaves through the top, which gives
        // the upward scroll.
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                R.anim.out_to_top));
        // 切换
        viewFlipper.startFlipping();
        viewFlipper.getCurrentView();
    }

    public void getPublicNotices(){

    }
}
