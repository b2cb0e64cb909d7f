// Stand-in for xUtils3's image loader: assets://, http:// or a file path, decoded off the main thread.
package org.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.widget.ImageView;

import org.xutils.image.ImageOptions;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageManager {

    public void bind(ImageView view, String url) {
        bind(view, url, new ImageOptions());
    }

    public void bind(ImageView view, String url, ImageOptions options) {
        view.setTag(url);
        if (options.getLoadingDrawableId() != 0) {
            view.setImageResource(options.getLoadingDrawableId());
        }
        Handler main = new Handler(Looper.getMainLooper());
        Context context = view.getContext();
        new Thread(() -> {
            Bitmap bitmap = null;
            // Each bind opens and decodes the source afresh; this stub keeps no memory or disk
            // cache of the kind xUtils3 uses.
            try (InputStream in = open(context, url)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Log.w("ImageManager", url, e);
            }
            Bitmap bm = bitmap;
            main.post(() -> {
                if (!url.equals(view.getTag())) {
                    return; // the view shows another picture by now
                }
                if (bm != null) {
                    show(view, bm, options);
                } else if (options.getFailureDrawableId() != 0) {
                    view.setImageResource(options.getFailureDrawableId());
                }
            });
        }).start();
    }

    private static InputStream open(Context context, String url) throws IOException {
        if (url.startsWith("assets://")) {
            return context.getAssets().open(url.substring("assets://".length()));
        }
        if (url.startsWith("http")) {
            return new URL(url).openStream();
        }
        return new FileInputStream(url);
    }

    private static void show(ImageView view, Bitmap bm, ImageOptions options) {
        if (!options.isCircular() && options.getRadius() == 0) {
            view.setImageBitmap(bm);
            return;
        }
        RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(view.getResources(), bm);
        if (options.isCircular()) {
            d.setCircular(true);
        } else {
            d.setCornerRadius(options.getRadius());
        }
        view.setImageDrawable(d);
    }
}
