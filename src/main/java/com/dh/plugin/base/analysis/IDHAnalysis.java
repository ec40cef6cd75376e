package com.dh.plugin.base.analysis;

import android.app.Activity;

import com.dh.plugin.base.IDHPluginSub;

import java.util.Map;

/**
 * The analysis calls: events, deep links and the user id.
 */
public interface IDHAnalysis extends IDHPluginSub {
	public void trackEvent(Activity activity, String eventName, Map<String, Object> eventValue);
	public void sendDeepLink(Activity activity);
	public void setUid(Activity activity, String uid);
}
