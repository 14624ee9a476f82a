/*
 * Stores serialized objects in the app's private files, finds and creates the picture folder, and
 * writes PNG files. Streams are closed through the shared close helper, and errors are printed or
 * turned into null rather than thrown.
 */
package com.app.property.toolbox.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

/**
 * 本地文件：对象保存、图片目录
 */
public class FilesManager {

	/**
	 * 把对象序列化保存到应用私有文件，key 为文件名
	 */
	public static void saveObject(Context context, Object object, String key) {
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE replaces any file with the same key. An object that is not Serializable
			// throws NotSerializableException, which is printed here.
			out = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
			out.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * 读取保存的对象，没有返回 null
	 */
	public static Object readObject(Context context, String key) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(context.openFileInput(key));
			// A missing file, a changed class or a corrupt file all end in the catch below and
			// return null.
			return in.readObject();
		} catch (Exception e) {
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 图片目录（拍照保存的位置），结尾没有 "/"
	 */
	public static String getDownLoadImageFolderName(Context context) {
		// The external pictures directory can be null when external storage is unavailable. In
		// that case an "images" folder in internal storage is used instead.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(context.getFilesDir(), "images");
		}
		// Runs on every call. Its result is ignored, and it does nothing if the directory already
		// exists.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * 图片目录下的文件路径
	 */
	public static String getImageFilePath(Context context, String name) {
		// For "a.jpg" this gives the picture folder path followed by "/a.jpg". The folder is
		// created as a side effect.
		return getDownLoadImageFolderName(context) + File.separator + name;
	}

	/**
	 * 保存 png 图片
	 */
	public static void savePngImageFile(Context context, Bitmap bitmap, String path) {
		// context is not used. Errors are printed, and the stream is closed on every path.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * Accepts null, so finally blocks can call it even when opening the stream failed.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
