package com.app.property.toolbox.file;

import java.io.File;
import java.io.IOException;

import android.content.Context;

/**
 * 更新安装包
 */
public class InstallUtils {

	/**
	 * 安装包路径，如 .../apk/property_12.apk，目录会先建好
	 */
	public static String getUpdateApkFilePath(Context context, int versionCode) {
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, "apk");
		dir.mkdirs();
		return new File(dir, "property_" + versionCode + ".apk").getAbsolutePath();
	}

	/**
	 * 安装包是否已下载
	 */
	public static boolean isUpdateApkExist(Context context, int versionCode) {
		File file = new File(getUpdateApkFilePath(context, versionCode));
		return file.exists() && file.length() > 0;
	}

	/**
	 * 执行命令（如 chmod），不关心结果
	 */
	public static void exec(String[] command) {
		try {
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
