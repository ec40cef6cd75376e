/*
 * Implementations are created by reflection in DHProxyFactory, so they need a public no-argument
 * constructor; each method receives the host Application and mirrors its callback of the same
 * name.
 */
package com.dh.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * A channel's Application that receives the host Application's lifecycle through DHProxyFactory.
 */
public interface IDHProxyApplication {
	public void attachProxyBaseContext(Application application, Context context);
	public void onProxyCreate(Application application);
	public void onProxyConfigurationChanged(Application application, Configuration newConfig);
	public void onProxyLowMemory(Application application);
	public void onProxyTrimMemory(Application application, int level);
	public void onProxyTerminate(Application application);
}
