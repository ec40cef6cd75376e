// Stand-in for the Adjust SDK's static API (com.adjust.sdk.Adjust), written from its callers
// (com.dh.analysis.channel.adjust). It sends nothing: each call is recorded through standin.Calls
// as "adjust <name> [..]" with the config or event it carries.
package com.adjust.sdk;

import standin.Calls;

public class Adjust {

	private Adjust() {
	}

	/** Records [appToken, environment, logLevel, sendInBackground, readMobileEquipmentIdentity]. */
	public static void onCreate(AdjustConfig config) {
		Calls.record("adjust", "onCreate", config.appToken, config.environment, config.logLevel,
				config.sendInBackground, config.readMobileEquipmentIdentity);
	}

	public static void onResume() {
		Calls.record("adjust", "onResume");
	}

	public static void onPause() {
		Calls.record("adjust", "onPause");
	}

	/** Records [eventToken, revenue, currency, orderId]; the last three are null when not set. */
	public static void trackEvent(AdjustEvent event) {
		Calls.record("adjust", "trackEvent", event.eventToken, event.revenue, event.currency, event.orderId);
	}
}
