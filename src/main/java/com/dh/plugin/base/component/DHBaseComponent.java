/*
 * Implements each call shown here as a no-op, with sdkVersion "0" and pluginVersion the shared
 * IDHPlugin.VERSION constant. The ad, analysis, FAQ, push, share and voice base classes all extend
 * it, so a plugin overrides only the callbacks it uses.
 */
package com.dh.plugin.base.component;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.callback.IDHUnionSDKCallback;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.IDHPluginSub;

/**
 * Empty defaults for the lifecycle, exec and version calls of every plugin type; init and exit are
 * left to each plugin.
 */
public abstract class DHBaseComponent implements IDHPluginSub {

	@Override
	public void onCreate(Activity activity) {}

	@Override
	public void onStart(Activity activity) {}

	@Override
	public void onRestart(Activity activity) {}

	@Override
	public void onResume(Activity activity) {}

	@Override
	public void onPause(Activity activity) {}

	@Override
	public void onStop(Activity activity) {}

	@Override
	public void onDestroy(Activity activity) {}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {}

	@Override
	public void onBackPressed(Activity activity) {}

	/**
	 * A call passing one String resolves to the String overload below, not this varargs one,
	 * because Java tries varargs only when no fixed-arity method fits; override whichever form the
	 * callers use.
	 */
	@Override
	public void exec(Activity activity, IDHUnionSDKCallback dhsdkCallback, Object... args) {}

	@Override
	public void exec(Activity activity, IDHUnionSDKCallback dhsdkCallback, String args) {}

	/**
	 * "0" when the plugin wraps no third-party SDK.
	 */
	@Override
	public String sdkVersion() {
		return "0";
	}

	/**
	 * Every subclass reports the same plugin API version unless it overrides this.
	 */
	@Override
	public float pluginVersion() {
		return IDHPlugin.VERSION;
	}
}
