/*
 * Reports a package as installed when the package manager returns its info, and as absent on
 * NameNotFoundException.
 */
package com.dh.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package queries.
 */
public class DHAndroidUtils {

	public static boolean isPackegeInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
