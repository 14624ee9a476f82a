/*
 * Sends form or multipart POST requests on a shared thread pool and hands each result back to the
 * caller on the main thread. start calls onStart and checks connectivity on the caller's thread,
 * then queues the work. send builds the whole body in memory, writes it in 8 KB chunks and reads
 * the reply, sending progress to a LoadListener as it goes. deliver runs on the main looper,
 * parses the reply as JSON and routes it by its "code" field. Any IOException along the way
 * becomes a null body, which deliver reports as a failure with code 0.
 */
package com.app.property.net.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.app.property.R;
import com.app.property.net.request.interfa.BaseRequestListener;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.net.request.interfa.LoadListener;
import com.app.property.net.request.interfa.StringRequestListener;
import com.app.property.set.AppSet;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * JsonNetRequest/StringNetRequest/UploadRequest 共用:工作线程中 POST,主线程中回调
 */
class HttpWorker {

    /**
     * One cached pool shared by every request. Threads are created on demand and reused, so
     * parallel requests each get their own worker thread.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * files 为 null 时发 URL 编码表单,否则发 multipart(每项:字段名 -> 文件)
     */
    static void start(final Context context, final String url, final Map<String, String> params,
                      final List<Map.Entry<String, File>> files, final int requestId,
                      final BaseRequestListener listener) {
        // onStart always fires first, even when the network check below fails. In that case
        // onStart and onError both run synchronously on the caller's thread.
        listener.onStart(requestId);
        // In test mode the connectivity check is skipped and the request is always attempted.
        if (!AppSet.testModel && !isNetworkOk(context)) {
            listener.onError(requestId, 0, context.getString(R.string.net_request_wrong));
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    // Connection errors, file read errors and a missing response stream all arrive
                    // here as IOException.
                    body = send(url, params, files, listener);
                } catch (IOException e) {
                    body = null;
                }
                // Final copy so the main-thread runnable can capture the result.
                final String result = body;
                post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(context, url, result, requestId, listener);
                    }
                });
            }
        });
    }

    /** code 为 200 时回调成功:JSON 监听收到 data(无 data 时为整个回复),字符串监听收到原文 */
    private static void deliver(Context context, String url, String body, int requestId, BaseRequestListener listener) {
        // A null body (from an IOException) or text that is not JSON both leave json null and take
        // the failure branch below.
        JSONObject json = null;
        try {
            if (body != null) json = new JSONObject(body);
        } catch (JSONException e) {
            json = null;
        }
        if (json == null) {
            listener.onError(requestId, 0, context.getString(R.string.net_request_fail));
            return;
        }
        // A reply without "code" gives -1 and is treated as an error. For example
        // {"code":500,"msg":"x"} gives onError(id, 500, "x"), and a missing msg gives "".
        int code = json.optInt("code", -1);
        if (code != 200) {
            listener.onError(requestId, code, json.optString("msg"));
        } else if (listener instanceof StringRequestListener) {
            ((StringRequestListener) listener).onSuccess(requestId, url, body);
        } else if (listener instanceof JsonRequestListener) {
            // {"code":200} passes the whole reply. {"code":200,"data":[1]} has data that is not an
            // object, so optJSONObject returns null and the listener gets an empty JSONObject.
            JSONObject data = json.has("data") ? json.optJSONObject("data") : json;
            ((JsonRequestListener) listener).onSuccess(requestId, url, data == null ? new JSONObject() : data);
        }
    }

    private static String send(String url, Map<String, String> params, List<Map.Entry<String, File>> files,
                               final BaseRequestListener listener) throws IOException {
        // The same boundary string goes into the Content-Type header and into every part of the
        // body, so both must come from this one value.
        String boundary = "----property" + System.currentTimeMillis();
        // The whole body is built up front because fixed-length streaming below needs the exact
        // byte count before anything is written.
        final byte[] data = files == null ? form(params) : multipart(params, files, boundary);
        HttpURLConnection connection = (HttpURLConnection) new URL(AppSet.url(url)).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", files == null
                    ? "application/x-www-form-urlencoded; charset=UTF-8"
                    : "multipart/form-data; boundary=" + boundary);
            // This sends Content-Length equal to data.length and streams without buffering.
            // Writing any other number of bytes makes the request fail.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            // For 20000 bytes the loop writes 8192, 8192 and then 3616 bytes, and reports progress
            // as (20000, 8192), (20000, 16384) and (20000, 20000).
            for (int off = 0; off < data.length; off += 8192) {
                final int current = Math.min(off + 8192, data.length);
                out.write(data, off, current - off);
                // Progress is posted to the main thread. Each runnable captures its own final
                // current value, so the callbacks arrive in order with their correct numbers.
                if (listener instanceof LoadListener) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            ((LoadListener) listener).onLoading(data.length, current);
                        }
                    });
                }
            }
            out.close();
            int code = connection.getResponseCode();
            // 错误状态码也读出回复内容,交给 deliver 判断
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            // getErrorStream can be null when an error reply has no body. That becomes an
            // IOException, which deliver reports as a failure.
            if (in == null) throw new IOException("HTTP " + code);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(in, body);
            // The reply is always decoded as UTF-8, whatever charset the server declares.
            return body.toString("UTF-8");
        } finally {
            // Runs on both success and exception paths.
            connection.disconnect();
        }
    }

    private static byte[] form(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order. URLEncoder turns {"a":"1 2"} into "a=1+2".
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static byte[] multipart(Map<String, String> params, List<Map.Entry<String, File>> files,
                                    String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Each text field becomes its own part. Values are written as raw UTF-8 with no
            // escaping.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, File> file : files) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            // copy closes the FileInputStream once the file's bytes are appended.
            copy(new FileInputStream(file.getValue()), out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter has a trailing "--", which ends the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /**
     * Closes only the input stream. The output stream stays open for the caller to use or close.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
    }

    private static void post(Runnable runnable) {
        // Runnables posted from any thread run in posting order on the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /* 判断网络是否连接 */
    private static boolean isNetworkOk(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
