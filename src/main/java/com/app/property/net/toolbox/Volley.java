/*
 * Both factories ignore the context and return a new RequestQueue on each call, so callers share
 * no queue between them.
 */
package com.app.property.net.toolbox;

import android.content.Context;

import com.app.property.net.base.RequestQueue;

/**
 * 创建请求队列(本实现不做缓存)
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }

    public static RequestQueue newNoCacheRequestQueue(Context context) {
        return new RequestQueue();
    }
}
