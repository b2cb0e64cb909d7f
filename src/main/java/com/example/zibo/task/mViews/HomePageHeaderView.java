/*
 * Home-page header view. It inflates one layout, and xUtils injects three child views from it: a
 * banner pager, a scrolling notice strip and a notice text. That layout becomes this
 * LinearLayout's child. setData then fills all three from a HomePageInfoVo. The banner gets its
 * adapter, timing and hint dots, the strip gets the withdraw list, and the text gets the notice
 * value.
 */
package com.example.zibo.task.mViews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zibo.task.R;
import com.example.zibo.task.UI.rollviewpager.RollPagerView;
import com.example.zibo.task.UI.rollviewpager.hintview.ColorPointHintView;
import com.example.zibo.task.adapters.TestNormalAdapter;
import com.example.zibo.task.models.HomePageInfoVo;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 首页头部VIEW
 */
public class HomePageHeaderView extends LinearLayout {

    /**
     * Kept for building the banner adapter and hint view later in setData.
     */
    private Context mContext;

    /**
     * The injected fields stay null until the constructor's inject call runs.
     */
    @ViewInject(R.id.rvp_banner)
    private RollPagerView mRollViewPager;

    @ViewInject(R.id.pnv_notice)
    private PublicNoticeView pnv_notice;

    @ViewInject(R.id.tv_notice)
    private TextView tv_notice;


    public HomePageHeaderView(Context context) {
        this(context, null);
    }

    public HomePageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors funnel here, so inflation and injection happen once per instance.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomePageHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Inflated with a null parent, so the layout root's own layout params are not applied;
        // addView gives it defaults.
        View container = LayoutInflater.from(context).inflate(R.layout.view_home_page_header, null);
        // Injection must come before addView and initView, so the fields are set before anything
        // uses them.
        x.view().inject(this, container);
        addView(container);
        initView();
    }

    public void initView() {


    }

    /**
     * Registered as the btn_ok click handler by the inject call in the constructor.
     */
    @Event(R.id.btn_ok)
    private void onViewClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Must follow construction. The vo's slides, withdraws and notice must be non-null; a null
     * notice throws on getValue().
     */
    public void setData(HomePageInfoVo vo) {
        // Slides auto-advance every 2000 ms, with a 500 ms transition.
        mRollViewPager.setPlayDelay(2000);
        mRollViewPager.setAnimationDurtion(500);
        mRollViewPager.setAdapter(new TestNormalAdapter(mContext, vo.getSlides()));

        mRollViewPager.setHintView(new ColorPointHintView(mContext, Color.YELLOW, Color.WHITE));
        // bindNotices clears the strip first, so calling setData again replaces the old lines.
        pnv_notice.bindNotices(vo.getWithdraws());
        tv_notice.setText(vo.getNotice().getValue());
    }


}
