/*
 * The FAQ module is an eagerly created singleton. Its init hands off to PluginDispatcher tagged
 * with the FAQ type constant.
 */
package com.dh.plugin.base.faq;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginDispatcher;
import com.dh.plugin.base.IDHPlugin;

public class FaqModule extends DHBaseFaq {
	/**
	 * Built once at class load and returned by getInstance for all callers.
	 */
	private static FaqModule instance  = new FaqModule();
	private FaqModule () {		                    
	}
	public static FaqModule getInstance() {
		return instance;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		// Same fixed arguments as the other modules; the FAQ tag selects the target.
		PluginDispatcher.dispatch(IDHPlugin.FAQ, 0, 1, "", dhsdkCallback);
		
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		
	}
	
}
