/*
 * Provides the timeout, in milliseconds, that RequestQueue sets for both connecting and reading.
 */
package com.app.property.net.base;

/**
 * 请求超时设置
 */
public interface RetryPolicy {

    int getCurrentTimeout();
}
