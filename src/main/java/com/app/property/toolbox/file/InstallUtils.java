/*
 * Builds the on-device path for a downloaded update package, checks whether the file there is a
 * complete package of this same app with matching package name and signatures, and runs a command
 * without waiting for it. isUpdateApkExist gets its path from getUpdateApkFilePath, so both always
 * point at the same single file for a given version code.
 */
package com.app.property.toolbox.file;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 更新安装包
 */
public class InstallUtils {

	/**
	 * 安装包路径，如 .../apk/property_12.apk，目录会先建好
	 */
	public static String getUpdateApkFilePath(Context context, int versionCode) {
		// getExternalFilesDir returns null when shared storage is unavailable, so the package then
		// goes to internal app storage.
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, "apk");
		// The mkdirs result is ignored; it runs on every call so the directory exists before
		// anything writes to the returned path.
		dir.mkdirs();
		return new File(dir, "property_" + versionCode + ".apk").getAbsolutePath();
	}

	/**
	 * 安装包是否已下载完整：能解析，包名和签名与本应用相同（与 AppDownLoadService 的检查一致），
	 * 下载了一半或检查不通过的文件不提示安装
	 */
	public static boolean isUpdateApkExist(Context context, int versionCode) {
		File file = new File(getUpdateApkFilePath(context, versionCode));
		PackageManager pm = context.getPackageManager();
		// File.length() is also 0 for a missing file, so an absent or empty file skips parsing and
		// leaves archive null.
		PackageInfo archive = file.length() > 0 ? pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES) : null;
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same signatures in the same order; an installed app
			// reporting no signatures never matches.
			return archive != null && context.getPackageName().equals(archive.packageName) && own.signatures != null
					&& own.signatures.length > 0 && Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 执行命令（如 chmod），不关心结果
	 */
	public static void exec(String[] command) {
		try {
			// Starts the process and returns at once; its output and exit code are never read.
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
