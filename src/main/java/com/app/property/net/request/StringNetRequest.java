/*
 * Process-wide singleton, the same as JsonNetRequest. It sends URL-encoded form POSTs through
 * HttpWorker using the application context refreshed on each getInstance call.
 */
package com.app.property.net.request;

import android.content.Context;

import com.app.property.net.request.interfa.BaseRequestListener;

import java.util.Map;

/**
 * 网络请求(Fragment 用),回复见 HttpWorker
 */
public class StringNetRequest {

    private static StringNetRequest stringNetRequest;
    private Context mContext;

    private StringNetRequest() {
    }

    public synchronized static StringNetRequest getInstance(Context context) {
        if (stringNetRequest == null) stringNetRequest = new StringNetRequest();
        stringNetRequest.mContext = context.getApplicationContext();
        return stringNetRequest;
    }

    /**
     * @param method 请求方式,代码中都是 Request.Method.POST(表单)
     */
    public void startRequest(String url, int method, Map<String, String> params, int requestId,
                             BaseRequestListener listener) {
        // method is ignored and files is null, so the body is always a URL-encoded form.
        HttpWorker.start(mContext, url, params, null, requestId, listener);
    }
}
