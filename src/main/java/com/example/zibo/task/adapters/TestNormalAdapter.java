package com.example.zibo.task.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zibo.task.global.Config;
import com.example.zibo.task.models.SlideVo;

import org.xutils.x;

import java.util.List;

/**
 * 首页轮播图
 */
public class TestNormalAdapter extends PagerAdapter {

    private Context mContext;
    private List<SlideVo> mDatas;

    public TestNormalAdapter(Context context, List<SlideVo> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        x.image().bind(imageView, Config.BASEURL_IMG + mDatas.get(position).getImgsrc());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
