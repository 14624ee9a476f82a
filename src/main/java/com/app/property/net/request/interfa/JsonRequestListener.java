package com.app.property.net.request.interfa;

import org.json.JSONObject;

/**
 * URL请求回调,JSON通用
 */

public interface JsonRequestListener extends BaseRequestListener {
    /**
     * 网络请求正确返回时回调
     */
    public void onSuccess(int requestId, String url, JSONObject response);
}
