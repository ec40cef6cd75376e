// Stand-in for the Facebook Android SDK behind CallbackManager, not app code:
// the callbacks registered per request code, answered from onActivityResult.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

import standin.Calls;

public final class ResultCallbacks implements CallbackManager {

	public interface Callback {
		boolean onActivityResult(int resultCode, Intent data);
	}

	private final Map<Integer, Callback> callbacks = new HashMap<Integer, Callback>();

	public void registerCallback(int requestCode, Callback callback) {
		callbacks.put(requestCode, callback);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Calls.record("facebook", "CallbackManager.onActivityResult", requestCode, resultCode);
		Callback callback = callbacks.get(requestCode);
		return callback != null && callback.onActivityResult(resultCode, data);
	}
}
