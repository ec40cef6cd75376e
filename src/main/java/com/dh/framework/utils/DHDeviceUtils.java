package com.dh.framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device facts. A fact the device does not give (no permission, no service) reads as "".
 */
public class DHDeviceUtils {

	public static String GetSerial() {
		return Build.SERIAL;
	}

	public static String GetSystemVersionRelsase() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Screen size in pixels, as "width*height".
	 */
	public static String GetRatio(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getVersionCode(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The active network's type name ("WIFI", "MOBILE", ...).
	 */
	public static String GetNetTypeName(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info == null ? "" : info.getTypeName();
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * The SIM operator (MCC+MNC).
	 */
	public static String GetPhoneIESI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nonNull(tm.getSimOperator());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String GetBrand() {
		return Build.BRAND;
	}

	public static String GetPhoneModelName() {
		return Build.MODEL;
	}

	/**
	 * The IMEI; "" where the system withholds it.
	 */
	@SuppressWarnings("deprecation")
	public static String GetPhoneIEMI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return nonNull(tm.getDeviceId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * The Wi-Fi MAC address; type 0 gives it with colons, any other type without.
	 */
	public static String getWifiMac(Context context, int type) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			String mac = info == null ? "" : nonNull(info.getMacAddress());
			return type == 0 ? mac : mac.replace(":", "");
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * The device id: Settings.Secure.ANDROID_ID, else a UUID derived from the build's brand, model,
	 * device and fingerprint. The same device gives the same id.
	 */
	public static String getDeivceUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!DHTextUtils.isEmpty(androidId)) {
			return androidId;
		}
		String build = Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|" + Build.FINGERPRINT;
		return UUID.nameUUIDFromBytes(build.getBytes()).toString();
	}

	/**
	 * MD5 of the device id; the device's identity towards the SDK server.
	 */
	public static String getDeviceMD5(Context context) {
		return DHSecurityUtils.getMd5(getDeivceUID(context));
	}

	/**
	 * The first non-loopback IPv4 address of the device.
	 */
	public static String getLocalHostIp() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interface to read
		}
		return "";
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
