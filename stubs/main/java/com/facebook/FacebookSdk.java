// Stand-in for the Facebook Android SDK (com.facebook.FacebookSdk), not app code: initialisation
// flag and version only. Every call it receives is recorded through standin.Calls.
package com.facebook;

import android.content.Context;

import standin.Calls;

public final class FacebookSdk {
	private static boolean initialized;

	private FacebookSdk() {
	}

	public static String getSdkVersion() {
		return "standin";
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}

	public static synchronized void sdkInitialize(Context context) {
		Calls.record("facebook", "FacebookSdk.sdkInitialize", context.getPackageName());
		initialized = true;
	}
}
