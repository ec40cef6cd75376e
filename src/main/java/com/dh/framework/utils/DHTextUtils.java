package com.dh.framework.utils;

/**
 * Text helpers.
 */
public class DHTextUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/**
	 * 分 to 元: 199 gives 1.99.
	 */
	public static double priceFenToYuan(int fen) {
		return fen / 100.0;
	}
}
