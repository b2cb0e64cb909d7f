/*
 * Builds a three-page tab screen. Each page is a TaskListFragment that receives an int argument of
 * 1, 2 or 3. The pages sit in a shared list, which the inner adapter reads by position. A
 * ViewPager shows them, and a SlidingTabLayout is bound to that pager so its tabs follow the
 * pages.
 */
package com.example.zibo.task.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.zibo.task.R;
import com.example.zibo.task.UI.sliding.SlidingTabLayout;
import com.example.zibo.task.base.BaseFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

/**
 * 测试类
 */
@ContentView(R.layout.fragment_test)
public class TestFragment extends BaseFragment {

    /**
     * Pages in tab order; it must be filled before the adapter is set, because MyAdapter indexes
     * straight into it.
     */
    ArrayList<Fragment> list;

    @Override
    protected void initView() {
        list = new ArrayList<>();
        list.add(setFragmentData(1));
        list.add(setFragmentData(2));
        list.add(setFragmentData(3));

        // Both views are looked up through the host activity, so they must already be in its view
        // hierarchy when initView runs.
        ViewPager viewPager = getActivity().findViewById(R.id.view_pager);
        // The child manager nests the pages under this fragment rather than the activity.
        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));


        SlidingTabLayout mSlidingTabLayout = getActivity().findViewById(R.id.sliding);
        // Bound after the adapter is set, so the pager already holds its pages.
        mSlidingTabLayout.setViewPager(viewPager);


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }

    /**
     * Stores curTid in the new fragment's arguments under the key "curTid"; for example, 2 gives a
     * Bundle {curTid=2}.
     */
    private Fragment setFragmentData(int curTid) {
        Fragment f = new TaskListFragment();
        Bundle b = new Bundle();
        b.putInt("curTid", curTid);
        f.setArguments(b);
        return f;
    }


    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is just the index as text, so the tabs read "0", "1" and "2".
            return position + "";
        }

    }
}
