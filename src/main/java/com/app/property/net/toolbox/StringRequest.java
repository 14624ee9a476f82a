/*
 * Request subclass that turns the connection's body into a String. For an SDownloadRequest it
 * streams the body into the target file and returns that file's absolute path; otherwise it
 * returns the body decoded as UTF-8. deliverResponse passes the result to the listener if one was
 * given.
 */
package com.app.property.net.toolbox;

import com.app.property.net.base.Request;
import com.app.property.net.base.Response;
import com.app.property.net.request.load.SDownloadRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 字符串请求;SDownloadRequest 时把内容写入目标文件
 */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;
    private final Response.LoadingListener loadingListener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, Response.LoadingListener loadingListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.loadingListener = loadingListener;
    }

    @Override
    protected String parseNetworkResponse(int statusCode, HttpURLConnection connection) throws IOException {
        // The stream is closed in finally on both branches, including the download branch.
        InputStream in = connection.getInputStream();
        try {
            // The download path is chosen by the runtime type of this request, not by a flag.
            if (this instanceof SDownloadRequest) {
                return download((SDownloadRequest) this, statusCode, connection.getContentLength(), in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** 206 且断点续传时接在已有内容之后写,否则从头写 */
    private String download(SDownloadRequest request, int statusCode, int length, InputStream in) throws IOException {
        File file = new File(request.getTarget());
        // Appends only when resume was requested and the server answered 206. A 200 reply to a
        // resume request rewrites the file from its start.
        boolean append = request.isResume() && statusCode == HttpURLConnection.HTTP_PARTIAL;
        long current = append ? file.length() : 0;
        // With 400 bytes already on disk and a Content-Length of 600, total is 1000 and progress
        // starts at 400. An unknown length (-1) gives total -1, so no progress is reported.
        final long total = length < 0 ? -1 : current + length;
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file, append);
        try {
            byte[] buffer = new byte[8192];
            int len;
            long percent = -1;
            // Cancellation is checked before each read. A cancelled download keeps its partial
            // file and still returns its path.
            while (!isCanceled() && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                // 进度每变化 1% 回调一次
                if (total > 0 && loadingListener != null && current * 100 / total != percent) {
                    percent = current * 100 / total;
                    // Final copy so each posted runnable reports the byte count from the moment it
                    // was posted.
                    final long now = current;
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            loadingListener.onLoading(total, now);
                        }
                    });
                }
            }
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) listener.onResponse(response);
    }
}
