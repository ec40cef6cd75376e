/*
 * Forwards analysis calls to the Adjust SDK through a singleton channel. init builds a production
 * AdjustConfig from the dh_adjustToken metadata, with debug logging when dh_eng is set, starts
 * Adjust and reports success, while onResume and onPause relay the lifecycle. trackEvent copies
 * the event map and sends pay events as revenue events, and sends other names as plain Adjust
 * events without their parameters.
 */
package com.dh.analysis.channel.adjust;

import android.app.Activity;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.dh.analysis.ChannelAnalysis;
import com.dh.analysis.event.AnalysisConstants;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHMetaDataUtils;
import com.dh.logsdk.log.Log;

import java.util.HashMap;
import java.util.Map;

public class DHAnalysis2adjust extends ChannelAnalysis {

	private static DHAnalysis2adjust instance = new DHAnalysis2adjust();
	
	private DHAnalysis2adjust() {
	}
	
	public static DHAnalysis2adjust getInstance() {
		return instance;
	}
	
	@Override
	public String sdkVersion() {
		// A fixed string, not queried from the SDK.
		return "4.12.1";
	}
	
	@Override
	public void init(Activity context,IDHSDKCallback callback) {
		Log.d("init");

		AdjustConfig config = new AdjustConfig(context,
				DHMetaDataUtils.getString(context, "dh_adjustToken"),
				AdjustConfig.ENVIRONMENT_PRODUCTION);
		
		if(DHMetaDataUtils.getBoolean(context, "dh_eng"))
			config.setLogLevel(LogLevel.DEBUG);
		
		Adjust.onCreate(config);
		callback.onDHSDKResult(0, 0, "operation ok");
	}

	@Override
	public void onResume(Activity context) {
		Adjust.onResume();
	}

	@Override
	public void onPause(Activity context) {
		Adjust.onPause();
	}

	@Override
	public void trackEvent(final Activity context, String eventName,
			final Map<String, Object> eventValue) {

		// Copying lets trackRevenue remove keys without changing the caller's map; a null
		// eventValue throws here.
		HashMap<String, Object> map = new HashMap<String, Object>(
				eventValue.size());
		map.putAll(eventValue);
		/**
		 * 付款
		 */
		if (AnalysisConstants.EventNames.PAY.equals(eventName)) {
			trackRevenue(context, eventName, map);
		} else {

			AdjustEvent event = new AdjustEvent(eventName);
			trackAdjustEvent(event);
		}

	}

	private void trackRevenue(final Activity context, String eventName,
			HashMap<String, Object> map) {
		// Revenue is parsed through its string form, so 499 and "499" both give 499, while a
		// missing key gives "null" and Integer.valueOf throws NumberFormatException.
		int revenue = Integer.valueOf(String.valueOf( map
				.remove(AnalysisConstants.EventParams.REVENUE)));
		String currency = (String) map
				.remove(AnalysisConstants.EventParams.CURRENCY);

		String orderId = String
				.valueOf(map.get(AnalysisConstants.EventParams.ORDER_ID));

		if (TextUtils.isEmpty(currency)) {
			currency = "USD";
		}
				
		// The Adjust event token comes from dh_eventName metadata rather than from eventName, so
		// every pay event uses the same token.
		String eventNameValue = DHMetaDataUtils.getString(context, "dh_eventName");
		
		AdjustEvent event = new AdjustEvent(eventNameValue);
		event.setRevenue(revenue, currency);

		event.setOrderId(orderId);
		
		trackAdjustEvent(event);
	}

	private void trackAdjustEvent(AdjustEvent event) {
		Adjust.trackEvent(event);
	}
	
}
