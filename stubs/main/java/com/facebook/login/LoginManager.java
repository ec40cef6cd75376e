// Stand-in for the Facebook Android SDK (com.facebook.login.LoginManager), not app code. A login
// signs in the device's Facebook user (com.facebook.internal.DeviceUser) with a new token, and the
// result comes back to the fragment as an activity result, which the app hands to its
// CallbackManager; the callback registered here then hears of it.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.DeviceUser;
import com.facebook.internal.ResultCallbacks;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

import standin.Calls;

/**
 * Unlike the SDK, whose login opens a Facebook sign-in screen the user can cancel,
 * logInWithReadPermissions shows nothing and never asks for the permissions: it posts RESULT_OK
 * with a new random token straight to the fragment, and finishLogin then sets the current token
 * and profile.
 */
public final class LoginManager {
	private static final int REQUEST_CODE = 0xface;
	private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;
	private static final LoginManager instance = new LoginManager();

	private LoginManager() {
	}

	public static LoginManager getInstance() {
		return instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		Calls.record("facebook", "LoginManager.registerCallback");
		((ResultCallbacks) callbackManager).registerCallback(REQUEST_CODE, new ResultCallbacks.Callback() {
			@Override
			public boolean onActivityResult(int resultCode, Intent data) {
				return finishLogin(resultCode, data, callback);
			}
		});
	}

	public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
		Calls.record("facebook", "LoginManager.logInWithReadPermissions", permissions);
		final Intent data = new Intent();
		data.putExtra("access_token", "EAAB" + UUID.randomUUID().toString().replace("-", ""));
		data.putExtra("expires", System.currentTimeMillis() + TOKEN_LIFETIME_MS);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
			}
		});
	}

	public void logOut() {
		Calls.record("facebook", "LoginManager.logOut");
		AccessToken.setCurrentAccessToken(null);
		Profile.setCurrentProfile(null);
	}

	private boolean finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
		if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
			return true;
		}
		String token = data == null ? null : data.getStringExtra("access_token");
		if (resultCode != Activity.RESULT_OK || token == null) {
			callback.onError(new FacebookException("login failed, result " + resultCode));
			return true;
		}
		AccessToken accessToken = new AccessToken(token, new Date(data.getLongExtra("expires", 0)));
		AccessToken.setCurrentAccessToken(accessToken);
		Profile.setCurrentProfile(new Profile(DeviceUser.NAME));
		callback.onSuccess(new LoginResult(accessToken));
		return true;
	}
}
