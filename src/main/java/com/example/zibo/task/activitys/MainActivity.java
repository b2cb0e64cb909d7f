/*
 * Hosts the four main tabs. Four fragments sit in a list that a FragmentStatePagerAdapter serves
 * to a CustomViewPager, and four radio buttons switch pages and recolour the selected label. The
 * list must be filled before the adapter is attached, because getItem and getCount read it
 * directly. The third tab also asks LoginUtil to check the login state, and JPush is told of each
 * resume and pause.
 */
package com.example.zibo.task.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import cn.jpush.android.api.JPushInterface;

import com.example.zibo.task.R;
import com.example.zibo.task.base.BaseActivity;
import com.example.zibo.task.fragments.HomePageFragment;
import com.example.zibo.task.fragments.MeFragment;
import com.example.zibo.task.fragments.OrderFragment;
import com.example.zibo.task.fragments.TaskFragment;
import com.example.zibo.task.inteface.MyCallBack;
import com.example.zibo.task.utils.LoginUtil;
import com.example.zibo.task.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainActivity extends BaseActivity {
    @ViewInject(R.id.btn_one)
    private RadioButton buttonOne;
    @ViewInject(R.id.btn_two)
    private RadioButton buttonTwo;
    @ViewInject(R.id.btn_three)
    private RadioButton buttonThree;
    @ViewInject(R.id.btn_four)
    private RadioButton buttonFour;
    @ViewInject(R.id.viewpager)
    private CustomViewPager mViewPager;

    private RadioButton prevBtn;

    List<Fragment> fragmentList;
    HomePageFragment oneFragment;
    TaskFragment twoFragment;
    OrderFragment threeFragment;
    MeFragment fourFragment;

    @Override
    protected void initView() {
        // The layout is set here rather than through @ContentView. It must come before inject so
        // the @ViewInject fields can be found in it.
        setContentView(R.layout.activity_main);
        x.view().inject(this);

        fragmentList = new ArrayList<Fragment>();
        oneFragment = new HomePageFragment();
        twoFragment = new TaskFragment();
        threeFragment = new OrderFragment();
        fourFragment = new MeFragment();

        fragmentList.add(oneFragment);
        fragmentList.add(twoFragment);
        fragmentList.add(threeFragment);
        fragmentList.add(fourFragment);

        // The adapter reads fragmentList on demand, so the list order fixes pages 0 to 3 as home,
        // task, order and me.
        MyFrageStatePagerAdapter mPagerAdapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
    protected void initData() {
        // Marks the first tab as selected at start. prevBtn is still null at this point, so no
        // earlier label is reset.
        changeRBColor(buttonOne);
    }

    @Event({R.id.btn_one,R.id.btn_two,R.id.btn_three,R.id.btn_four})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_one:
                // Each case moves the pager first and then recolours the button, keeping the page
                // index and the highlighted button paired. For example, btn_three maps to page 2.
                changeView(0);
                changeRBColor(buttonOne);
                break;
            case R.id.btn_two:
                changeView(1);
                changeRBColor(buttonTwo);
                break;
            case R.id.btn_three:
                changeView(2);
                changeRBColor(buttonThree);
                // Only the order tab runs a login check. The page has already switched when the
                // check starts, and the callback adds nothing beyond the base onFinished.
                LoginUtil.checkLogin(context, new MyCallBack() {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
                break;
            case R.id.btn_four:
                changeView(3);
                changeRBColor(buttonFour);
                break;
        }
    }

    /**
     * Declared as an inner class so it can read the activity's fragmentList. getItem returns the
     * same fragment objects from the list each time.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }
    }

    private void changeView(int desTab) {
        // true asks the ViewPager to animate a smooth scroll to the page.
        mViewPager.setCurrentItem(desTab, true);
    }

    /**
     * Keeps one highlighted label: the previous button goes back to black_color, rd takes
     * base_color, and rd then becomes prevBtn. Tapping the same tab twice sets it to black and
     * then back to base, so it stays highlighted.
     */
    private void changeRBColor(RadioButton rd) {
        if (prevBtn != null) {
            prevBtn.setTextColor(ContextCompat.getColor(this, R.color.black_color));
        }
        rd.setTextColor(ContextCompat.getColor(this, R.color.base_color));
        prevBtn = rd;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // JPushInterface.onResume here is paired with JPushInterface.onPause in onPause, following
        // the activity lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
