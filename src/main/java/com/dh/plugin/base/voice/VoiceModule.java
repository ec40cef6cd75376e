/*
 * The voice module is an eagerly created singleton. Unlike the other modules shown, both its init
 * and its exit go through PluginDispatcher under the VOICE tag.
 */
package com.dh.plugin.base.voice;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.PluginDispatcher;
import com.dh.plugin.base.IDHPlugin;

public class VoiceModule  extends  DHBaseVoice{
	/**
	 * Created once at class load and returned by getInstance.
	 */
	private static VoiceModule instance  = new VoiceModule();
	private VoiceModule () {		                    
	}
	public static VoiceModule getInstance() {
		return instance;
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		// Uses the same fixed arguments as every other module's init.
		PluginDispatcher.dispatch(IDHPlugin.VOICE, 0, 1, "", dhsdkCallback);
		
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		// Exit is dispatched with its own numeric arguments and message, distinct from init's, and
		// the caller's callback is passed along.
		PluginDispatcher.dispatch(IDHPlugin.VOICE, 3, 0, "exit anyway", dhsdkCallback);
		
	}
	
}
