/*
 * A GET string request that also carries a target file path and a resume flag, with a 5000 ms
 * initial timeout, 5 retries, a backoff multiplier of 1 and gzip switched off. When resuming,
 * getHeaders checks how many bytes are already in the target file and asks the server for the rest
 * through a Range header.
 */
package com.app.property.net.request.load;

import com.app.property.net.base.AuthFailureError;
import com.app.property.net.base.DefaultRetryPolicy;
import com.app.property.net.base.Response;
import com.app.property.net.toolbox.StringRequest;
import com.app.property.set.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载请求
 */

public class SDownloadRequest extends StringRequest {

    private String target;
    private boolean isResume;

    public SDownloadRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                            Response.LoadingListener loadingListener) {
        super(Method.GET, url, listener, errorListener, loadingListener);

        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(5000, 5, 1f);
        setRetryPolicy(defaultRetryPolicy);
        setShouldGzip(false);
    }

    public String getTarget() {

        return target;
    }

    public void setTarget(String target) {

        this.target = target;
    }

    public boolean isResume() {

        return isResume;
    }

    public void setResume(boolean isResume) {

        this.isResume = isResume;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // target must be non-null before headers are read. A missing or empty file has length 0
        // and falls back to the default headers; 2048 bytes on disk gives Range: bytes=2048-.
        File file = new File(target);
        long fileLen = file.length();
        Log.out("fileLen", fileLen + "");
        Log.out("fileLen", fileLen + "");
        Log.out("fileLen", fileLen + "");
        Log.out("fileLen", fileLen + "");

        Map<String, String> headers = null;
        if (isResume && fileLen > 0) {
            // 断点续传：从已下载长度处继续
            headers = new HashMap<String, String>();
            headers.put("Range", "bytes=" + fileLen + "-");
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }

    public void stopDownload() {

        cancel();
    }
}
