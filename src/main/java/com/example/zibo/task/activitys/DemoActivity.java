/*
 * Minimal BaseActivity subclass whose initView and initData hooks do nothing.
 */
package com.example.zibo.task.activitys;

import com.example.zibo.task.base.BaseActivity;

public class DemoActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }
}
