package com.app.property.net.request.interfa;

/**
 * URL请求回调
 */

public interface BaseRequestListener {

    /**
     * 网络请求开始时回调
     */
    public void onStart(int requestId);

    /**
     * 网络请求错误时回调
     */
    public void onError(int requestId, int error, String errorInfo);
}
