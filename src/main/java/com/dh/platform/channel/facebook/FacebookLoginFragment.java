package com.dh.platform.channel.facebook;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.Arrays;

/**
 * A fragment without a view that runs the Facebook login from its host activity and hands the
 * result to the union's callback manager (whose registered callback goes on to the DH server).
 */
public class FacebookLoginFragment extends Fragment {

	public static FacebookLoginFragment newInstance() {
		return new FacebookLoginFragment();
	}

	public void showDialog(FragmentManager manager, String tag) {
		manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginManager loginManager = DHPlatform2facebook.getInstance().getLoginManager();
		if (loginManager != null) {
			loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CallbackManager callbackManager = DHPlatform2facebook.getInstance().getCallbackManager();
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		if (getFragmentManager() != null) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}
}
