/*
 * A sub-plugin contract that adds generic entry points and version queries on top of the base and
 * UI contracts.
 */
package com.dh.plugin.base;

import android.app.Activity;

import com.dh.callback.IDHUnionSDKCallback;

public interface IDHPluginSub extends IDHPluginBase, IDHPluginUI {
	/**
	 * Both overloads take the same activity and callback; one takes varargs and the other a single
	 * string.
	 */
	public void exec(Activity activity, IDHUnionSDKCallback dhsdkCallback,Object... args);
	public void exec(Activity activity, IDHUnionSDKCallback dhsdkCallback, String args);
	public String sdkVersion();
	public float pluginVersion();
}
