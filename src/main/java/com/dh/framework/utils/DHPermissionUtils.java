/*
 * Thin wrappers over the Activity and Fragment runtime-permission calls, plus a check of the grant
 * results they deliver.
 */
package com.dh.framework.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

/**
 * Runtime permissions.
 */
public class DHPermissionUtils {

	/**
	 * The answer arrives in fragment.onRequestPermissionsResult.
	 */
	public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
		fragment.requestPermissions(permissions, requestCode);
	}

	/**
	 * True when there is at least one result and every one is granted.
	 */
	public static boolean verifyPermissions(int[] grantResults) {
		// An empty result array counts as not granted rather than as every result granted.
		if (grantResults == null || grantResults.length < 1) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static boolean hasSelfPermission(Activity activity, String permission) {
		// checkSelfPermission and shouldShowRequestPermissionRationale exist on Activity only from
		// API 23.
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean shouldShowPermissionRational(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(permission);
	}
}
