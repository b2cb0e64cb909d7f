/*
 * Base callback for xUtils requests. Every handler is empty except onError, which logs the
 * exception under tag MyCallBack; subclasses override only the steps they need.
 */
package com.example.zibo.task.inteface;

import android.util.Log;

import org.xutils.common.Callback;

/**
 * 网络请求回调，按需重写
 */
public class MyCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        Log.e("MyCallBack", "onError", ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
