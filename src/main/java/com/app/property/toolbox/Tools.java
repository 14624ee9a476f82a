/*
 * Static helpers for MD5 hex digests, checking mobile-number format and formatting timestamps.
 */
package com.app.property.toolbox;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具
 */
public class Tools {

	/**
	 * MD5 加密，返回 32 位小写十六进制
	 */
	public static String encodeMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// OR with 0x100 forces three hex digits, and substring(1) drops the leading 1.
				// Byte 0x0a becomes "10a" and then "0a".
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 是否手机号码（11 位，1 开头）
	 */
	public static boolean isMobileNO(String mobiles) {
		// The second digit must be 3 to 9. "13800000000" passes, and "12800000000" fails.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 时间戳转成 yyyy-MM-dd HH:mm（13 位为毫秒，10 位为秒），非数字原样返回
	 */
	public static String stampToDate(String stamp) {
		if (stamp == null || stamp.length() == 0) {
			return "";
		}
		if (!stamp.matches("\\d+")) {
			return stamp;
		}
		long time = Long.parseLong(stamp);
		// Only exactly 10 digits count as seconds. Every other all-digit string is read as
		// milliseconds.
		if (stamp.length() == 10) {
			time = time * 1000;
		}
		// Uses the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
