package com.dh.plugin;

import com.dh.callback.IDHSDKCallback;

/**
 * Hands a plugin's result to the caller's callback.
 */
public class PluginDispatcher {

	/**
	 * pluginType names the plugin that answers (IDHPlugin.PLATFORM ... VOICE); the callback receives
	 * (what, status, msg). A null callback drops the result.
	 */
	public static void dispatch(int pluginType, int what, int status, String msg, IDHSDKCallback cb) {
		if (cb != null) {
			cb.onDHSDKResult(what, status, msg);
		}
	}
}
