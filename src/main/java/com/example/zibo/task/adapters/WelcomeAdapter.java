package com.example.zibo.task.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.zibo.task.models.SlideVo;

import org.xutils.x;

import java.util.List;

/**
 * 欢迎页图片
 */
public class WelcomeAdapter extends PagerAdapter {

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(SlideVo info, int position, View imageView);
    }

    private Context mContext;
    private List<SlideVo> mDatas;
    private ImageCycleViewListener mListener;

    public WelcomeAdapter(Context context, List<SlideVo> datas, ImageCycleViewListener listener) {
        mContext = context;
        mDatas = datas;
        mListener = listener;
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
    public Object instantiateItem(ViewGroup container, final int position) {
        final SlideVo vo = mDatas.get(position);
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        x.image().bind(imageView, vo.getImgsrc());
        mListener.displayImage(vo.getImgsrc(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onImageClick(vo, position, v);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
