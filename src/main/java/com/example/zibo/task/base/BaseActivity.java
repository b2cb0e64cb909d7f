/*
 * Base for activities. onCreate fills context and app, registers the activity with AppManager,
 * then calls the subclass hooks initView and initData in that order.
 */
package com.example.zibo.task.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.zibo.task.app.MyApplication;
import com.example.zibo.task.utils.AppManager;

public abstract class BaseActivity extends FragmentActivity {
    protected Context context;
    protected MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = MyApplication.getInstance();
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal mirrors the add in onCreate, so the stack holds only activities not yet
        // destroyed.
        AppManager.getAppManager().removeActivity(this);
    }

    protected abstract void initView();

    protected abstract void initData();
}
