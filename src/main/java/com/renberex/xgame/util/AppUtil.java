package com.renberex.xgame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.renberex.xgame.XGameApplication;

import java.io.IOException;
import java.io.InputStream;

/**
 * Facts about the app itself: its <application> meta-data, versions, assets and debug flag, read
 * through XGameApplication.getAppContext().
 */
public class AppUtil {

	/**
	 * An integer meta-data value. A value written as a string of digits counts too; a missing or
	 * non-numeric value gives def.
	 */
	public static int getMetaInt(String key, int def) {
		Bundle metaData = getMetaData();
		if (metaData == null || !metaData.containsKey(key)) {
			return def;
		}
		Object value = metaData.get(key);
		if (value instanceof Integer) {
			return (Integer) value;
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * The publishing channel the build was made for (meta-data publish_channel, 1058 when absent).
	 */
	public static int getPublishVersion() {
		return getMetaInt("publish_channel", 1058);
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public static boolean isAssetFileExists(String fileName) {
		InputStream in = null;
		try {
			in = XGameApplication.getAppContext().getAssets().open(fileName);
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static boolean isApkDebugable() {
		ApplicationInfo info = XGameApplication.getAppContext().getApplicationInfo();
		return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private static Bundle getMetaData() {
		Context context = XGameApplication.getAppContext();
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static PackageInfo getPackageInfo() {
		Context context = XGameApplication.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
