/*
 * Receives a request's outcome as one string: response body or error JSON.
 */
package com.hj.privatecloud.opensdk.http;

public interface HjCallback {
    void onResponse(String response);
}
