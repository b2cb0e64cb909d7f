/*
 * Wraps xUtils HTTP calls: GET with query parameters, POST with form body fields, and a file
 * download. Each returns a handle that can cancel the request.
 */
package com.example.zibo.task.utils;

import android.net.Uri;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

public class XUtil {

    public static <T> Callback.Cancelable Get(String url, Map<String, String> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            // Each map entry becomes a query-string parameter; a null map sends the bare URL.
            map.forEach(params::addQueryStringParameter);
        }
        return x.http().get(params, callback);
    }

    public static <T> Callback.Cancelable Post(String url, Map<String, Object> map, Callback.CommonCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            // Values are turned into text with String.valueOf, so 5 becomes "5" and a null value
            // becomes "null".
            map.forEach((key, value) -> params.addBodyParameter(key, String.valueOf(value)));
        }
        return x.http().post(params, callback);
    }

    /**
     * 下载文件到 dir，文件名取地址的最后一段
     */
    public static <T> Callback.Cancelable DownLoadFile(String url, String dir, Callback.ProgressCallback<T> callback) {
        RequestParams params = new RequestParams(url);
        // The save path is dir plus the URL's last path segment; a query string is not part of the
        // name.
        params.setSaveFilePath(dir + "/" + Uri.parse(url).getLastPathSegment());
        return x.http().get(params, callback);
    }
}
