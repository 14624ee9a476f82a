/*
 * Error type delivered to ErrorListener; RequestQueue builds it from a message for non-2xx codes
 * or wraps any other exception as its cause.
 */
package com.app.property.net.base;

/**
 * 网络请求错误
 */
public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
