package com.dh.logsdk.log;

/**
 * The SDK's log: android.util.Log under the tag "DHSDK" unless a tag is given.
 */
public class Log {

	private static final String TAG = "DHSDK";

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
