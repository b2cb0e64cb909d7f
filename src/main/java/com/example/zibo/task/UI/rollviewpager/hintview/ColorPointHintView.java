package com.example.zibo.task.UI.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.example.zibo.task.UI.rollviewpager.HintView;
import com.example.zibo.task.utils.DisplayUtil;

/**
 * 一排圆点，当前页的点用focusColor
 */
public class ColorPointHintView extends LinearLayout implements HintView {

    private int focusColor, normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        int pad = DisplayUtil.dip2px(context, 8);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(gravity);
        int size = DisplayUtil.dip2px(getContext(), 8);
        for (int i = 0; i < length; i++) {
            View point = new View(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            point.setBackground(drawable);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(point, lp);
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? focusColor : normalColor);
        }
    }
}
