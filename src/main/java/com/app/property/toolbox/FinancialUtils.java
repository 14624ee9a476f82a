/*
 * Converts between integer fen and decimal yuan strings using BigDecimal, which avoids binary
 * floating-point rounding.
 */
package com.app.property.toolbox;

import java.math.BigDecimal;

/**
 * 金额换算（分、元）
 */
public class FinancialUtils {

	/**
	 * 分转元，如 1234 -> "12.34"
	 */
	public static String fenToYuan(long fen) {
		// -5 gives "-0.05". toPlainString never uses exponent notation.
		return BigDecimal.valueOf(fen, 2).toPlainString();
	}

	/**
	 * 元转分，如 "12.34" -> 1234；空或非数字为 0
	 */
	public static long yuanToFen(String yuan) {
		if (yuan == null) {
			return 0;
		}
		try {
			// "12.345" becomes 1234.5 and rounds half up to 1235. "" or "abc" throws
			// NumberFormatException and returns 0.
			return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
