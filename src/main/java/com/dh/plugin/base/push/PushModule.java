/*
 * The push module is an eagerly created singleton. Its init forwards to PluginDispatcher under the
 * PUSH type tag with the same fixed arguments as the other modules.
 */
package com.dh.plugin.base.push;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginDispatcher;
import com.dh.plugin.base.IDHPlugin;

public class PushModule extends DHBasePush {
	/**
	 * Built when the class loads and shared by every getInstance caller.
	 */
	private static PushModule instance  = new PushModule();
	private PushModule () {
		                    
	}
	public static PushModule getInstance() {
		return instance;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		// The PUSH tag routes the init; the callback is handed on untouched.
		PluginDispatcher.dispatch(IDHPlugin.PUSH, 0, 1, "", dhsdkCallback);
		
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		
	}
	
}
