/*
 * Runs one form-encoded POST on its own thread and hands the outcome to an HjCallback as a string.
 * The constructor stores the URL, params and callback. run() encodes the params, opens and
 * configures an HttpURLConnection, writes the body, then reads the reply through readStream. A 200
 * reply passes the raw body to the callback and the log, while another status, a malformed URL or
 * an I/O failure passes a small JSON object with code and msg. The callback is invoked on this
 * worker thread, and the connection is disconnected in finally.
 */
package com.hj.privatecloud.opensdk.http;

import com.hj.privatecloud.opensdk.HjSdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线程处理类，主要用于处理http请求，发送http请求，把http返回结果交给callback
 */
public class NetToolThread extends Thread {

    private final static String logTag = NetToolThread.class.getSimpleName();

    private String url = null;
    /**
     * The constructor overwrites this default, so it may end up null, in which case run() sends no
     * body.
     */
    private Map<String,String> params = new HashMap<>();
    /**
     * Held as a field so the finally block in run() can disconnect it even when a later step
     * throws.
     */
    private HttpURLConnection connection = null;
    private HjCallback callback;

    public NetToolThread(String url, Map<String,String> params, HjCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    /**
     * Reads to end of stream, then closes it; any read failure returns null, which run() reports
     * as a network error.
     */
    private String readStream(InputStream inputStream) {
        String result = null;
        try {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
            bout.close();
            inputStream.close();
            byte[] data = bout.toByteArray();
            // Decodes with the platform default charset, while the request body is encoded as
            // UTF-8.
            result = new String(data);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 线程run函数，作用是发送HTTP请求，把从HttpURLConnection获得的输入流转成字符串，返回callback
     * 返回结果需要使用者自行解析
     */
    @Override
    public void run() {
        try {
            byte[] entity = null;
            // Null params send no body; an empty map still writes a zero-length body. Example:
            // {a=1,b=2} gives "a=1&b=2", in map iteration order; values are URL-encoded.
            if (params != null) {
                StringBuilder entityBuilder = new StringBuilder();
                    // i counts the pairs already appended, so "&" goes only between pairs.
                    int i = 0;
                    for(String key : params.keySet()){
                        if(i > 0){
                            entityBuilder.append("&");
                        }
                        entityBuilder.append(String.format("%s=%s", key, URLEncoder.encode(params.get(key), "UTF-8")));
                        i++;
                    }

                entity = entityBuilder.toString().getBytes("UTF-8");
            }
            // This local shadows the field; this.url is the string given to the constructor.
            URL url = new URL(this.url);
            connection = (HttpURLConnection) url.openConnection();
            // Ten seconds each for connecting and reading; a timeout raises an IOException,
            // handled by the catch below.
            connection.setConnectTimeout(10 * 1000); //设置连接超时时间
            connection.setReadTimeout(10 * 1000); //设置读取超时时间
            connection.setDoOutput(true);//设置是否向HttpURLConnection输出
            connection.setDoInput(true);//设置是否输入
            connection.setUseCaches(false);//Post请求不能使用缓存
            connection.setRequestMethod("POST");//设置请求方法为post
            connection.setRequestProperty("Connection", "keep-alive");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();//连接，从url.openConnection()至此的配置必须要在connect之前完成

            //发送参数
            if (entity != null) {
                // Closing the stream finishes the body before the status is requested below.
                DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                os.write(entity);//post提交参数
                os.flush();
                os.close();
            }

            // Only exactly 200 counts as success; for example, 201 or 204 takes the error branch.
            if (connection.getResponseCode() == HjConstant.SUCCESS) {
                String response = readStream(connection.getInputStream());
                // Converts readStream's null into an IOException so it gets the same NET_ERROR
                // reply as other I/O failures.
                if (response == null) throw new IOException("read failed");
                if(callback != null) callback.onResponse(response);
                // Logging runs after the callback, so the callback sees the body first.
                HjSdk.hjLog(logTag,response);
            } else {
                try {
                    JSONObject errorObj = new JSONObject();
                    // The status read in the condition above is reported unchanged, so a 500 reply
                    // yields code 500.
                    errorObj.put("code", connection.getResponseCode());
                    errorObj.put("msg","请求处理异常");
                    if(callback != null) callback.onResponse(errorObj.toString());
                } catch (JSONException e) {

                }
            }


        } catch (MalformedURLException e) {
            // A bad URL is reported with the same code and message as an I/O error, so callers
            // cannot tell the two apart.
            try {
                JSONObject errorObj = new JSONObject();
                errorObj.put("code", HjConstant.NET_ERROR);
                errorObj.put("msg","网络处理异常");
                if(callback != null) callback.onResponse(errorObj.toString());
            } catch (JSONException e1) {

            }

        } catch (IOException e) {
            try {
                JSONObject errorObj = new JSONObject();
                errorObj.put("code", HjConstant.NET_ERROR);
                errorObj.put("msg","网络处理异常");
                if(callback != null) callback.onResponse(errorObj.toString());
            } catch (JSONException e1) {

            }

        } finally {
            // Still null when URL parsing or openConnection failed before assignment.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
