package com.dh.framework.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class DHResourceUtils {

	/**
	 * The string resource named resName, or "" when there is none.
	 */
	public static String getString(String resName, Context context) {
		int id = context.getResources().getIdentifier(resName, "string", context.getPackageName());
		return id == 0 ? "" : context.getResources().getString(id);
	}
}
