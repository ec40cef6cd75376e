package com.dh.analysis;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

import java.util.Map;

/**
 * Superclass of the analysis channels that DHAnalysis loads. Calls a channel does not override do
 * nothing.
 */
public abstract class ChannelAnalysis {

	public abstract void init(Activity activity, IDHSDKCallback callback);

	public abstract void trackEvent(Activity activity, String eventName,
			Map<String, Object> eventValue);

	public void sendDeepLink(Activity activity) {
	}

	public void setUid(Activity activity, String customUserId) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	/**
	 * "0" when the channel reports no version, as DHAnalysis does before a channel is loaded.
	 */
	public String sdkVersion() {
		return "0";
	}
}
