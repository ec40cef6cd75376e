package com.dh.framework.utils;

import android.content.Context;

import com.dh.framework.DHFramework;

/**
 * Reads the application meta-data, through the config DHFramework keeps.
 */
public class DHMetaDataUtils {

	/**
	 * A number in the meta-data is given as its text; an absent key gives null.
	 */
	public static String getString(Context context, String key) {
		Object value = DHFramework.getInstance().getConf(context).DATA.get(key);
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * An absent key gives false.
	 */
	public static boolean getBoolean(Context context, String key) {
		return DHFramework.getInstance().getConf(context).DATA.getBoolean(key);
	}
}
