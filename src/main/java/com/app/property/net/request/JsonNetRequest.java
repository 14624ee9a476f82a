/*
 * Process-wide singleton that forwards form POST requests to HttpWorker using the application
 * context.
 */
package com.app.property.net.request;

import android.content.Context;

import com.app.property.net.request.interfa.BaseRequestListener;

import java.util.Map;

/**
 * 网络请求(Activity 用),回复见 HttpWorker
 */
public class JsonNetRequest {

    private static JsonNetRequest jsonNetRequest;
    private Context mContext;
    /**
     * Stored exactly as passed in, unlike mContext, which is reduced to the application context.
     */
    private Context mainContext;

    private JsonNetRequest() {
    }

    public synchronized static JsonNetRequest getInstance(Context context) {
        if (jsonNetRequest == null) jsonNetRequest = new JsonNetRequest();
        // Every call replaces the stored context with the application context of the one passed
        // in.
        jsonNetRequest.mContext = context.getApplicationContext();
        return jsonNetRequest;
    }

    /** 当前界面 */
    public void setMainContext(Context context) {
        mainContext = context;
    }

    /**
     * @param method 请求方式,代码中都是 Request.Method.POST(表单)
     */
    public void startRequest(String url, int method, Map<String, String> params, int requestId,
                             BaseRequestListener listener) {
        // method is ignored. A null file list makes HttpWorker send a URL-encoded form.
        HttpWorker.start(mContext, url, params, null, requestId, listener);
    }
}
