/*
 * Reads and writes string and boolean values in the default SharedPreferences of the given
 * context.
 */
package com.app.property.toolbox;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 存取
 */
public class PreferenceUtils {

	public static String getPrefString(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		// commit writes synchronously on the calling thread. Its success result is ignored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void setPrefBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
