/*
 * The analysis module is an eagerly created singleton. Its init routes through PluginDispatcher
 * with the ANALYSIS type tag, and it reports a fixed SDK version string.
 */
package com.dh.plugin.base.analysis;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginDispatcher;
import com.dh.plugin.base.IDHPlugin;

public class AnalysisModule extends DHBaseAnalysis {
	/**
	 * Built at class load; the private constructor means this is the only instance.
	 */
	private static AnalysisModule instance  = new AnalysisModule();
	private AnalysisModule () {		                    
	}
	public static AnalysisModule getInstance() {
		return instance;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		// Only the type tag differs from the other modules' init calls.
		PluginDispatcher.dispatch(IDHPlugin.ANALYSIS, 0, 1, "", dhsdkCallback);
		
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		
	}

	@Override
	public String sdkVersion() {
		// Returns a constant rather than querying any SDK.
		return "0";
	}
	
}
