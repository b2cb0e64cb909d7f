/*
 * Adds empty progress handlers to MyCallBack, so upload or download callers override only the
 * steps they use. Errors are still logged.
 */
package com.example.zibo.task.inteface;

import org.xutils.common.Callback;

/**
 * 带进度的网络请求回调（上传、下载），按需重写
 */
public class MyProgressCallBack<T> extends MyCallBack<T> implements Callback.ProgressCallback<T> {

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }
}
