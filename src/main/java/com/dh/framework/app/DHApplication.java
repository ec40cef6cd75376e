package com.dh.framework.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dh.app.DHProxyFactory;

/**
 * An Application that forwards its lifecycle to the configured channels' proxy Applications,
 * for apps that use it as their Application class.
 */
public class DHApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		DHProxyFactory.attachProxyBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		DHProxyFactory.onProxyCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DHProxyFactory.onProxyConfigurationChanged(this, newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		DHProxyFactory.onProxyLowMemory(this);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		DHProxyFactory.onProxyTrimMemory(this, level);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		DHProxyFactory.onProxyTerminate(this);
	}
}
