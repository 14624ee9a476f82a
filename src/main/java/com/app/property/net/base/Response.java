/*
 * Groups the callback interfaces: Listener for a parsed result, ErrorListener for a VolleyError,
 * and LoadingListener for count and current progress values.
 */
package com.app.property.net.base;

/**
 * 请求回调接口
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public interface LoadingListener {
        void onLoading(long count, long current);
    }
}
