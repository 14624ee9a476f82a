/*
 * Signals a failure while building request headers; because it is a VolleyError, RequestQueue
 * delivers it to the error listener without wrapping it.
 */
package com.app.property.net.base;

/**
 * 请求头获取失败
 */
public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
