/*
 * Builds a title bar in code: a back label at the left and a title centred across the whole bar,
 * both white on the app's base colour. The back label does nothing until setActivity names a
 * screen to close, and the title stays empty until setTitle is called.
 */
package com.example.zibo.task.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.utils.AppManager;
import com.example.zibo.task.utils.DisplayUtil;

/**
 * 标题栏：左边“返回”，中间标题
 */
public class TopBarView extends FrameLayout {

    private TextView tv_back;
    private TextView tv_title;

    /**
     * Only the two-argument constructor exists, so the bar can be inflated from XML but not built
     * from a context alone.
     */
    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.base_color);
        // The bar is at least 48dp high and can still grow with its content.
        setMinimumHeight(DisplayUtil.dip2px(context, 48));

        tv_back = new TextView(context);
        tv_back.setText("返回");
        tv_back.setTextColor(Color.WHITE);
        tv_back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_back.setGravity(Gravity.CENTER_VERTICAL);
        int pad = DisplayUtil.dip2px(context, 14);
        tv_back.setPadding(pad, 0, pad, 0);
        // Wraps its text, padded 14dp on both sides to widen the touch area, and sits at the left,
        // vertically centred.
        addView(tv_back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));

        tv_title = new TextView(context);
        tv_title.setTextColor(Color.WHITE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // Centred within the whole bar, independently of the back label.
        addView(tv_title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 点击返回时关闭该页面
     */
    public void setActivity(final Activity activity) {
        tv_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through AppManager's finishActivity rather than a direct finish()
                // call.
                AppManager.getAppManager().finishActivity(activity);
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }
}
