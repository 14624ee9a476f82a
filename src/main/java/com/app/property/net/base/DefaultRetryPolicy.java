/*
 * Supplies a fixed timeout in milliseconds, which RequestQueue applies as both the connect and the
 * read timeout.
 */
package com.app.property.net.base;

/**
 * 默认超时设置(只用到超时时间,不重试)
 */
public class DefaultRetryPolicy implements RetryPolicy {

    /**
     * Ten seconds, the timeout every Request starts with.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10000;

    private final int timeoutMs;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public int getCurrentTimeout() {
        return timeoutMs;
    }
}
