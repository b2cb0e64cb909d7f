/*
 * Row holder for list adapters. It inflates a layout once, stores itself in the root view's tag so
 * a recycled row gets the same holder back, and caches child lookups by id. Setters return the
 * holder so calls chain inside CommonAdapter.convert, and setBackground remembers each view's
 * layout background so a highlight can be undone later.
 */
package com.example.zibo.task.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.global.Config;
import com.example.zibo.task.utils.CommonUtils;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BaseViewHolder {
    private Context context;
    private View convertView;
    private SparseArray<View> views = new SparseArray<>();
    // 布局原有的背景
    private SparseArray<Drawable> backgrounds = new SparseArray<>();

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get recognises this holder when the same view comes back as convertView.
        convertView.setTag(this);
    }

    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId);
        }
        // A non-null convertView must have been created by this class, or the cast of its tag
        // fails.
        return (BaseViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // The lookup runs only on the first request for an id; an id that is not found caches
            // null and is looked up again on the next request.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setImage(int viewId, String url, ImageOptions options) {
        x.image().bind((ImageView) getView(viewId), url, options);
        return this;
    }

    public BaseViewHolder setImage(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    /**
     * 用图片名列表填充GridView
     */
    public BaseViewHolder setGridViewData(int viewId, List<String> names) {
        GridView gv = (GridView) getView(viewId);
        // A new CommonAdapter holding the given list is built on each call. Each name becomes a
        // URL by prefixing Config.BASEURL_IMG.
        gv.setAdapter(new CommonAdapter<String>(context, R.layout.adapter_img, names) {
            @Override
            public void convert(BaseViewHolder holder, String model) {
                holder.setImage(R.id.iv_img, Config.BASEURL_IMG + model, CommonUtils.getDefaultImgOption());
            }
        });
        return this;
    }

    public BaseViewHolder setViewVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置背景，resId为0时恢复布局原有的背景
     */
    public BaseViewHolder setBackground(int viewId, int resId) {
        View view = getView(viewId);
        // Uses indexOfKey rather than get, so a layout background that is null is still recorded
        // and later restored as null.
        if (backgrounds.indexOfKey(viewId) < 0) {
            backgrounds.put(viewId, view.getBackground());
        }
        if (resId != 0) {
            view.setBackgroundResource(resId);
        } else {
            view.setBackground(backgrounds.get(viewId));
        }
        return this;
    }
}
