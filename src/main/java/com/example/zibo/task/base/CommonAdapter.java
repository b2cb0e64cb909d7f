/*
 * Generic BaseAdapter over a list held by reference. getView gets or reuses a BaseViewHolder, lets
 * the subclass fill it in convert, then applies an optional highlight to a single row. Changes to
 * the passed list show up after notifyDataSetChanged.
 */
package com.example.zibo.task.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected int layoutId;
    protected List<T> datas;

    // 选中项：位置、要改背景的view、背景
    private int selPosition = -1;
    /**
     * 0 means no highlight is applied to any row.
     */
    private int selViewId;
    private int selDrawableId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        if (selViewId != 0) {
            // Each row is set, not only the selected one, because a recycled view may still carry
            // the highlight. For example, with selPosition 2, row 2 gets selDrawableId and every
            // other row gets 0, which restores its layout background.
            holder.setBackground(selViewId, position == selPosition ? selDrawableId : 0);
        }
        return holder.getConvertView();
    }

    /**
     * 标记选中项，之后调用notifyDataSetChanged
     */
    public void setSeclection(int position, int viewId, int drawableId) {
        selPosition = position;
        selViewId = viewId;
        selDrawableId = drawableId;
    }

    public abstract void convert(BaseViewHolder holder, T model);
}
