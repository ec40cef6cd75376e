/*
 * Wraps the app-private preferences file "xgame_preferences" with string reads and writes; every
 * getInstance call builds a new wrapper over that same file, so wrappers need not be kept.
 */
package com.renberex.xgame.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game shell's own preferences (exit data, device UUID), apart from the SDK's.
 */
public class XGameSPUtil {

	private static final String NAME = "xgame_preferences";

	private final SharedPreferences preferences;

	private XGameSPUtil(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static XGameSPUtil getInstance(Context context) {
		return new XGameSPUtil(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * commit writes synchronously and returns whether the write reached storage; under
	 * SharedPreferences rules a null value removes the key.
	 */
	public boolean setString(String key, String value) {
		return preferences.edit().putString(key, value).commit();
	}
}
