/*
 * Runs each added Request on a cached thread pool. There it opens an HttpURLConnection, applies
 * the timeout, method, encoding and headers, and parses a 2xx reply. The result or any exception
 * is then posted to the main thread and delivered only if the request was not cancelled in the
 * meantime. Requests run in parallel, so completion order follows the network, not the order of
 * add calls.
 */
package com.app.property.net.base;

import com.app.property.set.AppSet;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求队列:工作线程中发送,主线程中回调
 */
public class RequestQueue {

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public <T> Request<T> add(final Request<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A request cancelled before a worker picks it up is dropped with no callback at
                // all.
                if (request.isCanceled()) return;
                try {
                    final T response = perform(request);
                    Request.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // Cancellation is checked again on the main thread because cancel may
                            // have happened while the network call was running.
                            if (!request.isCanceled()) request.deliverResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    Request.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions that are not VolleyErrors, such as an IOException, are
                            // wrapped, so the listener receives a VolleyError on this path.
                            if (!request.isCanceled())
                                request.deliverError(e instanceof VolleyError ? (VolleyError) e : new VolleyError(e));
                        }
                    });
                }
            }
        });
        return request;
    }

    private static <T> T perform(Request<T> request) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppSet.url(request.getUrl())).openConnection();
        try {
            int timeout = request.getRetryPolicy().getCurrentTimeout();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            // Asking for identity turns off the transparent gzip that Android's HttpURLConnection
            // otherwise requests.
            if (!request.shouldGzip()) connection.setRequestProperty("Accept-Encoding", "identity");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = connection.getResponseCode();
            // Example: a 404 becomes VolleyError("HTTP 404") and parseNetworkResponse is never
            // called, while a 204 still reaches the parser.
            if (code < 200 || code > 299) throw new VolleyError("HTTP " + code);
            return request.parseNetworkResponse(code, connection);
        } finally {
            // Disconnect runs after parsing, so the response stream must be fully read inside
            // parseNetworkResponse.
            connection.disconnect();
        }
    }
}
