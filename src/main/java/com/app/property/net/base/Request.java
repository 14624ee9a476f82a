/*
 * Base for one HTTP call. It records the method, path, timeout policy, gzip choice, cancel flag
 * and error listener, and subclasses supply headers, response parsing and success delivery.
 * RequestQueue reads these on a worker thread, calls parseNetworkResponse there, and then hands
 * back the result or the error through postToMain.
 */
package com.app.property.net.base;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求基类
 */
public abstract class Request<T> {

    /**
     * RequestQueue sends POST only for the value 1; any other value, GET included, goes out as
     * GET.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f);
    private boolean shouldGzip = true;
    /**
     * Volatile so that a cancel made on one thread is seen by the worker-thread and main-thread
     * checks in RequestQueue.
     */
    private volatile boolean canceled;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setShouldGzip(boolean shouldGzip) {
        this.shouldGzip = shouldGzip;
    }

    public boolean shouldGzip() {
        return shouldGzip;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Returns a new empty map on each call. RequestQueue copies every entry onto the connection
     * after its own Accept-Encoding setting, so a header here can override it.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return new HashMap<String, String>();
    }

    /** 工作线程中读取返回内容 */
    protected abstract T parseNetworkResponse(int statusCode, HttpURLConnection connection) throws IOException;

    /** 主线程中回调 */
    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) errorListener.onErrorResponse(error);
    }

    /** 切回主线程执行 */
    protected static void postToMain(Runnable runnable) {
        // Builds a Handler on the main Looper for each call, so this works from any thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
