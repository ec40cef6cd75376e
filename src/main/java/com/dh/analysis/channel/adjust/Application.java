/*
 * Starts the Adjust SDK when the proxied application is created, reading the app token and two
 * flags from the framework configuration bundle. The dh_eng flag picks the sandbox environment
 * over production, and dh_log picks verbose logging over suppressed output. The remaining proxy
 * lifecycle hooks do nothing.
 */
package com.dh.analysis.channel.adjust;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.dh.analysis.scheme.AnalysisScheme;
import com.dh.app.IDHProxyApplication;
import com.dh.framework.DHFramework;

public class Application extends android.app.Application implements IDHProxyApplication{

	@Override
	public void attachProxyBaseContext(android.app.Application application,Context context) {
		// Binds the given context to this object itself, which gives the later
		// getApplicationContext call in onProxyCreate a base context to read from.
		super.attachBaseContext(context);
		Log.d("AdjustApplication", "attachBaseContext");
	}

	@Override
	public void onProxyCreate(android.app.Application application) {
		super.onCreate();
		Log.d("AdjustApplication", "onCreate");
		Bundle bundle = DHFramework.getInstance().getConf(getApplicationContext()).DATA;
		
		String appToken = bundle.getString(AnalysisScheme.AdjustScheme.APP_TOKEN);
		boolean isEng = bundle.getBoolean("dh_eng");
		boolean isLog = bundle.getBoolean("dh_log");
	
		AdjustConfig config = new AdjustConfig(this, appToken,  isEng ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
		config.setLogLevel(isLog ? LogLevel.VERBOSE : LogLevel.SUPRESS);

		// Events keep sending while the app is in the background, and device identity reading is
		// switched on before Adjust starts.
		config.setSendInBackground(true);
		config.setReadMobileEquipmentIdentity(true);
		Adjust.onCreate(config);
	}

	@Override
	public void onProxyConfigurationChanged(android.app.Application application,
			Configuration newConfig) {
		
	}

	@Override
	public void onProxyLowMemory(android.app.Application application) {
		
	}

	@Override
	public void onProxyTrimMemory(android.app.Application application,
			int level) {
		
	}

	@Override
	public void onProxyTerminate(android.app.Application application) {
		
	}

}
