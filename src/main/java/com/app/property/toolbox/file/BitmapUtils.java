/*
 * Reads an image's EXIF rotation, rotates a bitmap by a given angle and writes a bitmap as a JPEG
 * file. Each method can be used on its own.
 */
package com.app.property.toolbox.file;

import java.io.FileOutputStream;
import java.io.IOException;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * 图片旋转与保存
 */
public class BitmapUtils {

	/**
	 * 读取图片的旋转角度（0/90/180/270）
	 */
	public static int getBitmapDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag reads as normal. Flipped and transposed orientations also fall through
			// and return 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			// A file that cannot be read is treated as rotation 0.
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 按角度旋转图片
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// filter=true smooths the result. Width and height swap for 90 and 270 degrees.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}

	/**
	 * 保存为 jpg
	 */
	public static void saveFile(Bitmap bm, String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			// Quality 100. Write errors are printed and not thrown, so the caller gets no failure
			// signal.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
