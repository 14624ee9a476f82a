/*
 * Starts file downloads and routes their outcome to a LoadListener. getInstance keeps one
 * process-wide instance built from the first Context passed in. startDownload reports onStart,
 * then either sends onError at once when no network is connected (unless AppSet.testModel is set)
 * or builds an SDownloadRequest whose success, error and progress callbacks forward to the
 * listener, and queues it on a lazily created no-cache RequestQueue. Both queues are static and
 * shared by every caller.
 */
package com.app.property.net.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.property.R;
import com.app.property.net.base.AuthFailureError;
import com.app.property.net.base.RequestQueue;
import com.app.property.net.base.Response;
import com.app.property.net.base.VolleyError;
import com.app.property.net.request.interfa.LoadListener;
import com.app.property.net.request.load.SDownloadRequest;
import com.app.property.net.toolbox.Volley;
import com.app.property.set.AppSet;

import java.util.Map;

/**
 * 专用于文件下载请求
 */

public class DownloadRequest {

    private Context mContext;
    private static RequestQueue mRequestQueue;
    private static RequestQueue mRequestQueueNoCache;
    private static DownloadRequest downloadRequest;

    private DownloadRequest(Context context) {

        mContext = context;
    }

    /**
     * Later calls ignore aContext and return the instance created with the first one.
     */
    public synchronized static DownloadRequest getInstance(Context aContext) {

        if (downloadRequest == null) downloadRequest = new DownloadRequest(aContext);
        return downloadRequest;
    }

    /**
     * @param url       下载地址
     * @param requestId 请求标识
     * @param filePath  文件保存路径
     * @param isResume  是否支持断点续传
     * @param listener  网络返回，涵盖错误及成功两种回调
     */
    public SDownloadRequest startDownload(final String url, final int requestId, String filePath,
                                          boolean isResume, final LoadListener listener) {
        // onStart is sent before the network check, so a listener sees onStart followed by onError
        // even when nothing is queued.
        listener.onStart(requestId);
        SDownloadRequest sr = null;

        // testModel bypasses the connectivity check, letting the request be queued with no active
        // network.
        if (isNetworkOk(mContext) || AppSet.testModel) {

            sr = new SDownloadRequest(url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    listener.onSuccess(requestId, url, response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The VolleyError is dropped; the listener always gets error code 0 and the
                    // generic failure string.
                    listener.onError(requestId, 0, mContext.getString(R.string.net_request_fail));

                }
            }, new Response.LoadingListener() {

                @Override
                public void onLoading(long count, long current) {
                    listener.onLoading(count, current);
                }
            }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return super.getHeaders();
                }
            };
            // Resume flag and target path must be set before the request is added to the queue,
            // because SDownloadRequest reads both in getHeaders to decide on a Range header.
            sr.setResume(isResume);
            sr.setTarget(filePath);
            getRequestQueueNoCache().add(sr);
        } else {
            listener.onError(requestId, 0, mContext.getString(R.string.net_request_wrong));
        }

        // Null when the network check failed; otherwise the queued request, which the caller can
        // cancel through stopDownload.
        return sr;
    }

    public RequestQueue getRequestQueue() {

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(mContext);
        return mRequestQueue;
    }

    public RequestQueue getRequestQueueNoCache() {

        if (mRequestQueueNoCache == null) mRequestQueueNoCache = Volley.newNoCacheRequestQueue(mContext);
        return mRequestQueueNoCache;
    }

    /* 判断网络是否连接 */
    public boolean isNetworkOk(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null active network info means no connection at all.
        return ni != null && ni.isConnected();
    }
}
