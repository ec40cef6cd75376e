/*
 * The ad module is an eagerly created singleton. Its init forwards to PluginDispatcher under the
 * AD type tag along with fixed arguments.
 */
package com.dh.plugin.base.ad;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginDispatcher;
import com.dh.plugin.base.IDHPlugin;

public class AdModule  extends DHBaseAd {
	/**
	 * Created when the class loads, so getInstance never returns null and every caller gets the
	 * same object.
	 */
	private static AdModule instance  = new AdModule();
	private AdModule () {		                    
	}
	public static AdModule getInstance() {
		return instance;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		// The AD tag picks the routing target; the callback is passed through unchanged.
		PluginDispatcher.dispatch(IDHPlugin.AD, 0, 1, "", dhsdkCallback);
		
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		
	}
	
}
