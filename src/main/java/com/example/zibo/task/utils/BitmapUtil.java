package com.example.zibo.task.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.example.zibo.task.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.image.ImageOptions;

/**
 * Image helpers: a time-stamped photo file name, xUtils ImageOptions for round avatars and rounded
 * task icons, and a small circular badge bitmap drawn with text centred on it.
 */
public class BitmapUtil {
    /**
     * 按时间生成的照片文件名
     */
    public static String getPhotoFileName() {
        // The quotes make IMG literal, giving IMG_ then the date and time to the second, then
        // .jpg. Two photos taken in the same second get the same name.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }

    /**
     * 圆形头像
     */
    public static ImageOptions getHeadFC() {
        return new ImageOptions.Builder()
                .setCircular(true)
                .setLoadingDrawableId(R.mipmap.img_no_head)
                .setFailureDrawableId(R.mipmap.img_no_head)
                .build();
    }

    /**
     * 圆角图标
     */
    public static ImageOptions getIconFC(Context context, int radius) {
        // radius is given in dp and converted to pixels before xUtils uses it.
        return new ImageOptions.Builder()
                .setRadius(DisplayUtil.dip2px(context, radius))
                .setLoadingDrawableId(R.mipmap.img_default_task)
                .setFailureDrawableId(R.mipmap.img_default_task)
                .build();
    }

    /**
     * 圆形底色上写一个字的小图标
     */
    public static Bitmap getIndustry(Context context, String text) {
        // The badge is 20dp square. The circle fills it, and the text is 60% of its side.
        int size = DisplayUtil.dip2px(context, 20);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.base_color));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres text vertically by moving the baseline. ascent is negative, so subtracting half
        // of ascent plus descent puts the glyph midpoint at the centre; with side 60px, ascent -30
        // and descent 8, the baseline sits at 30 + 11 = 41.
        canvas.drawText(text, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
        return bitmap;
    }

    public static BitmapDrawable bitmapTodrawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(Resources.getSystem(), bitmap);
        // Bounds are set to the bitmap's own pixel size, so the drawable has a size when drawn
        // directly.
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }
}
