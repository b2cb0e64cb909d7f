/*
 * Base for fragments whose layout comes from the xUtils @ContentView annotation. onCreateView
 * inflates the layout and injects fields, onActivityCreated runs initView then initData, and each
 * click this fragment receives as a listener is forwarded to processClick.
 */
package com.example.zibo.task.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zibo.task.app.MyApplication;

import org.xutils.x;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;
    protected MyApplication myApp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        myApp = MyApplication.getInstance();
        // Inflates the layout named by the subclass's @ContentView and fills its @ViewInject
        // fields, so those fields can be used from initView on.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 视图已加入Activity后再初始化
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void processClick(View v);
}
