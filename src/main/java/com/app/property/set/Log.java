/*
 * Prints log lines to standard out or standard error, but only while enabled is set.
 */
package com.app.property.set;

/**
 * 日志输出,AppSet.initEnvironment 打开后才打印
 */
public class Log {

    /**
     * Package-private and false by default; only AppSet.initEnvironment sets it.
     */
    static boolean enabled;

    public static void out(String tag, String msg) {
        if (enabled) System.out.println(tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        if (enabled) System.err.println(tag + ": " + msg);
    }
}
