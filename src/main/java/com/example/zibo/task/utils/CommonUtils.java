/*
 * Holds shared xUtils image options that show the default task picture both while loading and on
 * failure, plus a helper that places a phone call directly.
 */
package com.example.zibo.task.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.zibo.task.R;

import org.xutils.image.ImageOptions;

public class CommonUtils {
    public static ImageOptions getDefaultImgOption() {
        return new ImageOptions.Builder()
                .setLoadingDrawableId(R.mipmap.img_default_task)
                .setFailureDrawableId(R.mipmap.img_default_task)
                .build();
    }

    /**
     * 拨打电话
     */
    public static void call(Context context, String phone) {
        // ACTION_CALL dials at once without the dialer screen, so the app must hold the CALL_PHONE
        // permission.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
