/*
 * Drives a countdown shown on a button. The constructor stores the styling and text settings and
 * starts the timer. onTick rewrites the button's text and background at each interval, and
 * onFinish sets the finish text and background and makes the button clickable. A static helper
 * formats the current time.
 */
package com.example.zibo.task.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 定时器
 * */
public class TimeCountUtil extends CountDownTimer {
    private Button btn;
    private int resId;
    private int finishResId;
    private int txtColor;
    private String finishStr;
    private String preDesStr;
    private String afterDesStr;
    private boolean isAbleClick;
    private Activity mActivity;

    /**
     * @param mActivity
     *            上下文对象
     * @param millisInFuture
     *            表示以毫秒为单位 倒计时的总数
     *            <p>
     * @param countDownInterval
     *            表示 间隔 多少毫秒 调用一次 onTick 方法
     *            <p>
     * @param btn
     *            实现了定时的按钮
     * <p>
     * @param resId
     *            定时时按钮的背景ID
     * <p>
     * @param finishResId
     *            结束是按钮的背景ID
     * <p>
     * @param txtColor
     *            字体颜色
     * <p>
     * @param finishStr
     *            结束时的按钮文字
     * <p>
     * @param preDesStr
     *            倒计时文字的前缀
     * <p>
     * @param afterDesStr
     *            倒计时文字的后缀
     * <p>
     * @param isAbleClick
     *            是否可以点击
     */
    public TimeCountUtil(Activity mActivity, long millisInFuture, long countDownInterval,
                         Button btn, int resId,
                         int finishResId,
                         int txtColor,
                         String finishStr,
                         String preDesStr,
                         String afterDesStr,
                         boolean isAbleClick) {
        super(millisInFuture, countDownInterval);
        this.mActivity = mActivity;
        this.btn = btn;
        this.resId = resId;
        this.finishResId = finishResId;
        this.txtColor = txtColor;
        this.finishStr = finishStr;
        this.preDesStr = preDesStr;
        this.afterDesStr = afterDesStr;
        this.isAbleClick = isAbleClick;
        // Creating the object already begins the countdown, so callers need no separate start
        // call.
        start();
    }

    @SuppressLint("NewApi")
    @Override
    public void onFinish() {
        btn.setText(finishStr);
        // Clicking is re-enabled at the end, whatever isAbleClick was during the count.
        btn.setClickable(true);
        btn.setBackgroundResource(finishResId);
        cancel();
    }

    @SuppressLint("NewApi")
    @Override
    public void onTick(long millisUntilFinished) {
        // Text is built as prefix + remaining time + suffix, with the time formatted by DateUtil
        // from the milliseconds left.
        btn.setClickable(isAbleClick);
        btn.setText(preDesStr + DateUtil.millisToStringMiddle(millisUntilFinished, false, false) + afterDesStr);
        btn.setBackgroundResource(resId);
        if (!isAbleClick) {
            // When the button is not clickable, the first two characters (indices 0 and 1) are
            // drawn in txtColor; the span is rebuilt from the plain string set just above.
            Spannable span = new SpannableString(btn.getText().toString());
            span.setSpan(new ForegroundColorSpan(txtColor), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            btn.setText(span);
        } else {
            Spannable span = new SpannableString(btn.getText().toString());
            // When the button is clickable, everything from index 4 to the end is shown at 12
            // density-independent pixels, because the second argument true makes the size dip.
            span.setSpan(new AbsoluteSizeSpan(12, true), 4, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            btn.setText(span);
        }
    }

    public static String getTimeShort() {
        // Returns the current local time as 24-hour hours:minutes:seconds, for example 14:05:09.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        Date currentTime = new Date();
        String dateString = formatter.format(currentTime);
        return dateString;
    }
}
