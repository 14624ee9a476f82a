package com.app.property.net.request.interfa;

/**
 * URL请求回调,字符串通用
 */

public interface StringRequestListener extends BaseRequestListener {
    /**
     * 网络请求正确返回时回调
     */
    public void onSuccess(int requestId, String url, String response);
}
