/*
 * Reads screen width and converts dp to px from the current display metrics.
 */
package com.app.property.toolbox.system;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class DeviceAttribute {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp 转 px
	 */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
		// + 0.5, cast to 28.
		return (int) (dpValue * scale + 0.5f);
	}
}
