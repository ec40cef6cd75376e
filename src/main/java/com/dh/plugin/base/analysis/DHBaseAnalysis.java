package com.dh.plugin.base.analysis;

import android.app.Activity;

import com.dh.plugin.base.component.DHBaseComponent;

import java.util.Map;

/**
 * Gives every IDHAnalysis call an empty default, so a subclass overrides only the calls it
 * supports.
 */
public abstract class DHBaseAnalysis extends DHBaseComponent implements IDHAnalysis {

	@Override
	public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue) {}

	@Override
	public void sendDeepLink(Activity activity) {}

	@Override
	public void setUid(Activity activity, String uid) {}
}
