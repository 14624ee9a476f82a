/*
 * Adds download progress reporting to the string success and error callbacks.
 */
package com.app.property.net.request.interfa;

/**
 * 文件下载请求回调
 */

public interface  LoadListener extends StringRequestListener {

    public void onLoading(long count, long current);
}
