// Stand-in for the Facebook Android SDK (com.facebook.CallbackManager), not app code: hands an
// activity result to the callback registered for its request code.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.ResultCallbacks;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new ResultCallbacks();
		}
	}
}
