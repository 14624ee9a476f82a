/*
 * Singleton that sends multipart POSTs through HttpWorker, reporting progress to a LoadListener.
 * Files can come from a name-to-file map or from a list of paths that share one field name.
 */
package com.app.property.net.request;

import android.content.Context;

import com.app.property.net.request.interfa.LoadListener;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文件上传(multipart POST),成功时回调原始回复
 */
public class UploadRequest {

    private static UploadRequest uploadRequest;
    private Context mContext;

    private UploadRequest() {
    }

    public synchronized static UploadRequest getInstance(Context context) {
        if (uploadRequest == null) uploadRequest = new UploadRequest();
        uploadRequest.mContext = context.getApplicationContext();
        return uploadRequest;
    }

    /** files:字段名 -> 文件 */
    public void startUpload(String url, int requestId, Map<String, String> params, Map<String, File> files,
                            LoadListener listener) {
        // The map's entries are copied into a list in iteration order, which is also the order the
        // parts are written.
        HttpWorker.start(mContext, url, params, new ArrayList<Map.Entry<String, File>>(files.entrySet()),
                requestId, listener);
    }

    /** 每个文件一个名为 fileField 的部分;filePaths 为空或 null 时只发字段 */
    public void startUploadList(String url, int requestId, Map<String, String> params, String fileField,
                                List<String> filePaths, LoadListener listener) {
        // The list is never null, so the body is multipart even when no paths are given. In that
        // case it holds only the text fields.
        List<Map.Entry<String, File>> files = new ArrayList<Map.Entry<String, File>>();
        if (filePaths != null) {
            for (String path : filePaths) {
                // Every path uses the same field name. With field "img" and paths
                // ["a.jpg","b.jpg"], the body gets two parts both named img.
                files.add(new AbstractMap.SimpleEntry<String, File>(fileField, new File(path)));
            }
        }
        HttpWorker.start(mContext, url, params, files, requestId, listener);
    }
}
