/*
 * Application subclass that keeps the application context in a static field and forwards process
 * lifecycle callbacks to DHProxyFactory after the framework's own handling. onCreate runs
 * XGameSDKHelper setup before the proxy's create hook, then records an ApplicationOnCreateEnd
 * event.
 */
package com.renberex.xgame;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.dh.app.DHProxyFactory;
import com.renberex.xgame.sdk.XGameSDKHelper;

public class XGameApplication extends Application {
	/**
	 * Set in onCreate, so getAppContext returns null before then.
	 */
	private static Context context;
	@Override
	public void onLowMemory() {
		Log.v("xxxx", "XGameApplication APP low ram");
		super.onLowMemory();
		DHProxyFactory.onProxyLowMemory(this);
	}

	public void DealWithDumpFiles() {
	}

	public void DeleteGameResource() {
	}

	
	public void SendDumpFiles(String filePath, String accountID) {
	}

	public void DeleteDumpFiles(String filePath) {
	}

	public String getFileName() {
		return "not found";
	}
	static public Context getAppContext() {
		return context;
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first so that code run by the SDK initialisation below can already reach the
		// context through getAppContext.
		context = getApplicationContext();
		XGameSDKHelper.getInstance().initFromApplication(this);
		DealWithDumpFiles();
		DeleteGameResource();
		DHProxyFactory.onProxyCreate(this);
		XGameSDKHelper.getInstance().trackEvent("ApplicationOnCreateEnd");
	}

	// 安装MultiDex，用于加载分包
	protected void attachBaseContext(Context ctx) {
		super.attachBaseContext(ctx);
		// The proxy receives the base context before MultiDex.install runs below.
		DHProxyFactory.attachProxyBaseContext(this,ctx);
		MultiDex.install(ctx);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DHProxyFactory.onProxyConfigurationChanged(this,newConfig);		
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		DHProxyFactory.onProxyTrimMemory(this,level);		
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		DHProxyFactory.onProxyTerminate(this);		
	}

}
