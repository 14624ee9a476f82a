/*
 * Global settings stored in static fields. initEnvironment sets the log and test flags,
 * getVersionCode reads the installed version, and url redirects request URLs to a server named in
 * a system property.
 */
package com.app.property.set;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用环境设置
 */
public class AppSet {

    /** 主界面,退出登录时关闭 */
    public static Activity activity;
    /** 测试模式:不检查网络状态 */
    public static boolean testModel;

    /**
     * context is not used. Log.enabled is package-private, so only this class can set it.
     */
    public static void initEnvironment(Context context, boolean logEnabled, boolean testModel) {
        Log.enabled = logEnabled;
        AppSet.testModel = testModel;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package cannot be found.
            return 0;
        }
    }

    /**
     * 系统属性 property.server(如 http://127.0.0.1:8100)有值时,
     * 用它替换 url 的 scheme://host[:port],否则原样返回
     */
    public static String url(String url) {
        String server = System.getProperty("property.server");
        if (server == null || server.length() == 0 || url == null) return url;
        int start = url.indexOf("://");
        if (start < 0) return url;
        int path = url.indexOf('/', start + 3);
        return path < 0 ? server : server + url.substring(path);
    }
}
