/*
 * The share module is an eagerly created singleton whose init forwards to PluginDispatcher under
 * the SHARE type tag.
 */
package com.dh.plugin.base.share;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginDispatcher;
import com.dh.plugin.base.IDHPlugin;

public class ShareModule extends DHBaseShare {
	/**
	 * Single shared instance created at class load; the constructor is private.
	 */
	private static ShareModule instance  = new ShareModule();
	private ShareModule () {		                    
	}
	public static ShareModule getInstance() {
		return instance;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		// Identical to the other modules' init except for the SHARE tag.
		PluginDispatcher.dispatch(IDHPlugin.SHARE, 0, 1, "", dhsdkCallback);
		
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		
	}
	
}
