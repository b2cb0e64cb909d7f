// Stand-in for xUtils3's HTTP manager: HttpURLConnection on a worker thread, answers parsed
// with Gson (or saved as a File) and handed over on the main looper.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.*;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.*;
import java.nio.file.Files;
import java.util.List;

public class HttpManager {

    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("GET", params, callback);
    }

    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request("POST", params, callback);
    }

    private static class Task implements Callback.Cancelable {
        volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    private <T> Callback.Cancelable request(String method, RequestParams params, Callback.CommonCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Task task = new Task();
        if (callback instanceof Callback.ProgressCallback) {
            Callback.ProgressCallback<T> pc = (Callback.ProgressCallback<T>) callback;
            main.post(() -> {
                pc.onWaiting();
                pc.onStarted();
            });
        }
        new Thread(() -> {
            Object result;
            try {
                result = execute(method, params, callback, main);
            } catch (Exception e) {
                result = e;
            }
            Object r = result;
            main.post(() -> {
                try {
                    // Cancelling here only changes which callback runs: the request still runs to
                    // its end, and onCancelled then takes the place of onSuccess or onError,
                    // whereas xUtils3 stops the task when it is cancelled.
                    if (task.cancelled) {
                        callback.onCancelled(new Callback.CancelledException("cancelled"));
                    } else if (r instanceof Exception) {
                        callback.onError((Exception) r, false);
                    } else {
                        callback.onSuccess((T) r);
                    }
                } finally {
                    callback.onFinished();
                }
            });
        }).start();
        return task;
    }

    private Object execute(String method, RequestParams params, Object callback, Handler main) throws IOException {
        String uri = params.getUri();
        String query = encode(params.getQueryParams());
        if (query.length() > 0) {
            uri += (uri.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
        conn.setRequestMethod(method);
        if (method.equals("POST")) {
            boolean multipart = params.getBodyParams().stream().anyMatch(p -> p.value instanceof File);
            byte[] body;
            if (multipart) {
                String boundary = "----xutils" + System.nanoTime();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                body = multipart(params.getBodyParams(), boundary);
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                body = encode(params.getBodyParams()).getBytes("UTF-8");
            }
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (multipart) {
                // Upload progress is reported once, with the whole body size, after the body has
                // been written; xUtils3 reports it in steps while the body is being sent.
                loading(main, callback, body.length, body.length, false);
            }
        }
        int code = conn.getResponseCode();
        // Any status outside 2xx becomes a plain IOException carrying the code and the URI;
        // xUtils3 gives its own HttpException instead.
        if (code / 100 != 2) {
            throw new IOException("HTTP " + code + ": " + uri);
        }
        Type type = resultType(callback);
        try (InputStream in = conn.getInputStream()) {
            if (type != File.class) {
                return new Gson().fromJson(new InputStreamReader(in, "UTF-8"), type);
            }
            File file = new File(params.getSaveFilePath());
            file.getParentFile().mkdirs();
            long total = conn.getContentLengthLong();
            long current = 0;
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                current += n;
                loading(main, callback, total, current, true);
            }
            out.close();
            return file;
        }
    }

    private static void loading(Handler main, Object callback, long total, long current, boolean downloading) {
        if (callback instanceof Callback.ProgressCallback) {
            main.post(() -> ((Callback.ProgressCallback<?>) callback).onLoading(total, current, downloading));
        }
    }

    // the type argument of the callback's generic superclass (new MyCallBack<UserBean>() {...}) or interface
    private static Type resultType(Object callback) {
        Type t = callback.getClass().getGenericSuperclass();
        if (!(t instanceof ParameterizedType)) {
            t = callback.getClass().getGenericInterfaces()[0];
        }
        return ((ParameterizedType) t).getActualTypeArguments()[0];
    }

    private static String encode(List<RequestParams.Param> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (RequestParams.Param p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p.value), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(List<RequestParams.Param> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (RequestParams.Param p : params) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.name + "\"";
            if (p.value instanceof File) {
                File file = (File) p.value;
                out.write((head + "; filename=\"" + file.getName() + "\"\r\nContent-Type: " + p.contentType
                        + "\r\n\r\n").getBytes("UTF-8"));
                Files.copy(file.toPath(), out);
            } else {
                out.write((head + "\r\n\r\n" + p.value).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }
}
