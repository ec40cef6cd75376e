/*
 * Analysis channel loaded when dh_analysisName is "probe": init and trackEvent do nothing, and
 * sendDeepLink records "probe sendDeepLink" in Calls, which lifecycleReachesChannel checks.
 */
package com.dh.analysis.channel.probe;

import android.app.Activity;

import com.dh.analysis.ChannelAnalysis;
import com.dh.callback.IDHSDKCallback;

import java.util.Map;

import standin.Calls;

/**
 * Test channel "probe": records the deep-link call that no shipped channel overrides.
 */
public class DHAnalysis2probe extends ChannelAnalysis {

	/**
	 * One instance, created eagerly and returned by getInstance.
	 */
	private static DHAnalysis2probe instance = new DHAnalysis2probe();

	public static DHAnalysis2probe getInstance() {
		return instance;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback callback) {
	}

	@Override
	public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) {
	}

	@Override
	public void sendDeepLink(Activity activity) {
		Calls.record("probe", "sendDeepLink");
	}
}
