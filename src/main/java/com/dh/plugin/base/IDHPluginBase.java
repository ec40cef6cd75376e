package com.dh.plugin.base;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;

/**
 * Start and end of a plugin.
 */
public interface IDHPluginBase {
	public void init(Activity activity, IDHSDKCallback dhsdkCallback);
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback);
}
