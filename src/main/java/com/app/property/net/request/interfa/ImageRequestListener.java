package com.app.property.net.request.interfa;

import android.graphics.Bitmap;

/**
 * URL请求回调,图片通用.
 */

public interface ImageRequestListener extends BaseRequestListener {
    /**
     * 网络请求正确返回时回调
     */
    public void onSuccess(int requestId, String url, Bitmap response);
}
