/*
 * Shows a text view with a leading left icon built from its first character: each constructor
 * passes that character to BitmapUtil.getIndustry, wraps the bitmap as a drawable and sets it as
 * the left compound drawable.
 */
package com.example.zibo.task.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.zibo.task.utils.BitmapUtil;

public class ImageTextView extends TextView {

    // First character of the view's text, drawn as the leading icon
    private String text = getText().length() > 0 ? getText().toString().substring(0, 1) : "";

    private Bitmap bitmap;
    Drawable drawable;

    public ImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The text field is set after super returns, so it holds the first character of any text
        // the superclass applied, such as from XML, or an empty string.
        bitmap = BitmapUtil.getIndustry(context, text);
        drawable = BitmapUtil.bitmapTodrawable(bitmap);
        // setCompoundDrawables uses the drawable's existing bounds, so the drawable needs its
        // bounds set before this call.
        this.setCompoundDrawables(drawable, null, null, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmap = BitmapUtil.getIndustry(context, text);
        drawable = BitmapUtil.bitmapTodrawable(bitmap);
        this.setCompoundDrawables(drawable, null, null, null);
    }

    public ImageTextView(Context context) {
        super(context);
        bitmap = BitmapUtil.getIndustry(context, text);
        drawable = BitmapUtil.bitmapTodrawable(bitmap);
        this.setCompoundDrawables(drawable, null, null, null);
    }
}
