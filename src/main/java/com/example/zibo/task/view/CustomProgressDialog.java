/*
 * Builds in code a titleless white waiting dialog: a spinner followed by the given message in
 * black.
 */
package com.example.zibo.task.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zibo.task.utils.DisplayUtil;

/**
 * 带转圈和文字的等待框
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String message) {
        super(context);
        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside do not dismiss it; the back key is not blocked here.
        setCanceledOnTouchOutside(false);

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // The same 20dp pads the box on all sides and also separates the text from the spinner.
        int pad = DisplayUtil.dip2px(context, 20);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));

        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(pad, 0, 0, 0);
        layout.addView(tv);
        setContentView(layout);
    }
}
