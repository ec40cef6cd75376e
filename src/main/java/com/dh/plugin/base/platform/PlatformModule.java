/*
 * The concrete platform module is an eagerly created singleton. Its init routes through
 * PluginDispatcher under the PLATFORM tag, and it inherits the empty defaults for every other
 * platform call.
 */
package com.dh.plugin.base.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginDispatcher;
import com.dh.plugin.base.IDHPlugin;

public class PlatformModule extends DHBasePlatform {
	/**
	 * Created at class load; getInstance always returns this same object.
	 */
	private static PlatformModule instance  = new PlatformModule();
	private PlatformModule () {		                    
	}
	public static PlatformModule getInstance() {
		return instance;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		// The PLATFORM tag tells the dispatcher which plugin receives the init.
		PluginDispatcher.dispatch(IDHPlugin.PLATFORM, 0, 1, "", dhsdkCallback);
		
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		
	}

	/**
	 * Declared here as well, with an empty body, so key/value requests to this module go
	 * unanswered.
	 */
	@Override
	public void reservatMethod(String key, String value,
			IDHSDKCallback callback) {
	}
	
}
