/*
 * Declares the Activity lifecycle callbacks a plugin is handed; each gets the host Activity except
 * onConfigurationChanged, which receives only the new Configuration.
 */
package com.dh.plugin.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * The activity lifecycle calls a plugin receives.
 */
public interface IDHPluginUI {
	public void onCreate(Activity activity);
	public void onStart(Activity activity);
	public void onRestart(Activity activity);
	public void onResume(Activity activity);
	public void onPause(Activity activity);
	public void onStop(Activity activity);
	public void onDestroy(Activity activity);
	/**
	 * Mirrors Activity.onActivityResult, so the host must forward every result for a plugin to see
	 * its own request codes.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	public void onNewIntent(Activity activity, Intent intent);
	public void onConfigurationChanged(Configuration newConfig);
	public void onBackPressed(Activity activity);
}
