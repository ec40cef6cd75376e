package com.dh.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.PlatformUtils;

/**
 * A channel "union" (com.dh.platform.channel.<name>.DHPlatform2<name>) that DHPlatform drives.
 * Every call has an empty default except exit and logout, which answer the callback.
 */
public abstract class IDHPlatformUnion {

	public abstract String sdkVersion();

	public abstract void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback);

	/**
	 * Called on the main union.
	 */
	public void init(Activity activity, IDHSDKCallback callback) {
	}

	/**
	 * Called on the login union.
	 */
	public void initLogin(Activity activity, IDHSDKCallback callback) {
	}

	public void login(Activity activity, IDHSDKCallback callback) {
	}

	/**
	 * Clears the saved login and reports (4, 0, ..).
	 */
	public void logout(Activity activity, IDHSDKCallback callback) {
		PlatformUtils.clearLoginInfo(activity);
		if (callback != null) {
			callback.onDHSDKResult(4, 0, "logout");
		}
	}

	/**
	 * Reports (3, 0, ..).
	 */
	public void exit(Activity activity, IDHSDKCallback callback) {
		if (callback != null) {
			callback.onDHSDKResult(3, 0, "exit");
		}
	}

	public void onDestroy(Activity activity) {
	}

	public void setGameUserInfo(Activity activity, String eventType, DHPlatformGameUserInfo gameUserInfo) {
	}

	public void reservatMethod(String method, String payload, IDHSDKCallback callback) {
	}
}
