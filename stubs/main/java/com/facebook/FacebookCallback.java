// Stand-in for the Facebook Android SDK (com.facebook.FacebookCallback), not app code.
package com.facebook;

public interface FacebookCallback<RESULT> {
	void onSuccess(RESULT result);

	void onCancel();

	void onError(FacebookException error);
}
