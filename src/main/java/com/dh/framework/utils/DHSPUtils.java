/*
 * Each getInstance call wraps the private preferences file named by NAME in a new wrapper. Reads
 * and writes go straight to that file, and every write is committed synchronously before it
 * returns.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's preferences, all in one file.
 */
public class DHSPUtils {

	private static final String NAME = "dh_sdk_preferences";

	private final SharedPreferences preferences;

	private DHSPUtils(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static DHSPUtils getInstance(Context context) {
		return new DHSPUtils(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
	}

	public SharedPreferences getSharedPreferences() {
		return preferences;
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		// commit blocks until the value is written; its result is dropped here, while setString
		// returns it.
		preferences.edit().putInt(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	/**
	 * True when the value was written.
	 */
	public boolean setString(String key, String value) {
		return preferences.edit().putString(key, value).commit();
	}
}
