/*
 * Measures and empties the app's internal and external cache directories, keeping the directories
 * themselves.
 */
package com.app.property.toolbox;

import java.io.File;
import java.util.Locale;

import android.content.Context;

/**
 * 缓存大小与清除（内部和外部缓存目录）
 */
public class DataCleanManager {

	/**
	 * 缓存大小，如 "1.2MB"；没有缓存返回 ""
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		// getExternalCacheDir can return null, and getFolderSize counts that as 0.
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		if (size == 0) {
			return "";
		}
		if (size < 1024) {
			return size + "B";
		}
		// 1536000 bytes gives 1500.0 KB, and since that is not under 1024 it gives 1.46 MB, shown
		// as "1.5MB".
		double kb = size / 1024.0;
		if (kb < 1024) {
			return String.format(Locale.US, "%.1fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.US, "%.1fMB", mb);
		}
		return String.format(Locale.US, "%.1fGB", mb / 1024);
	}

	/**
	 * 清除缓存
	 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		deleteDir(context.getExternalCacheDir());
	}

	// 删除目录下的所有文件，目录本身保留
	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// Subdirectories are emptied first, because File.delete only removes directories that are
		// empty.
		for (File file : files) {
			if (file.isDirectory()) {
				deleteDir(file);
			}
			file.delete();
		}
	}

	/**
	 * Adds up file lengths recursively. Directories add nothing of their own.
	 */
	private static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}
}
