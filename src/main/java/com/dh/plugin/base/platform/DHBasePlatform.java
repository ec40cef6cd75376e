/*
 * Gives every platform operation (login, payment, account linking, real-name checks, floating UI,
 * SKU queries) an empty default. Subclasses then override only the calls they support. The exec
 * overloads defer to DHBaseComponent.
 */
package com.dh.plugin.base.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.callback.IDHUnionSDKCallback;
import com.dh.plugin.base.component.DHBaseComponent;

import java.util.ArrayList;

/**
 * Abstract so that only concrete platform modules are instantiated.
 */
public abstract class DHBasePlatform extends DHBaseComponent implements IDHPlatform {
	@Override
	public void login(Activity activity, IDHSDKCallback dhsdkCallback) {};

	@Override
	public void openLogin(Activity activity, IDHSDKCallback dhsdkCallback) {};

	@Override
	public void pay(Activity activity, String payInfo, IDHSDKCallback dhsdkCallback) {}

	@Override
	public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {};

	@Override
	public void setGameUserInfo(Activity activity, String type, String gameUserInfo) {};

	@Override
	public void showFloat(Activity activity) {}

	@Override
	public void hideFloat(Activity activity) {}

	/**
	 * The product id list is accepted but not read, and the callback is never invoked here.
	 */
	@Override
	public void querySkus(Activity activity, ArrayList<String> productIdList, IDHSDKCallback dhsdkCallback) {};

	@Override
	public void realNameAuth(Activity activity, IDHSDKCallback dhsdkCallback) {};
	
	@Override
	public void link(Activity activity, String loginProtocol,
			IDHSDKCallback dhSdkCallback) {

	}

	@Override
	public void login(Activity activity, String uid,
			IDHSDKCallback dhSdkCallback) {

	}

	@Override
	public void openUserCenter(Activity activity) {

	}

	@Override
	public void queryLinkedInfo(Activity activity, IDHSDKCallback dhSdkCallback) {

	}

	/**
	 * The default reports false, so callers see no cleared login unless a subclass overrides this.
	 */
	@Override
	public boolean clearLogin(Activity activity) {

		return false;
	}

	@Override
	public void link(Activity activity, IDHSDKCallback dhsdkCallback) {
		
	}

	/**
	 * Accepts arbitrary key/value requests; the default body neither reads them nor calls back.
	 */
	@Override
	public void reservatMethod(String key, String value,
			IDHSDKCallback callback) {
	}
	@Override
	public void checkRealName(Activity activity, IDHSDKCallback dhsdkCallback) {};

	@Override
	public void exec(Activity activity, IDHUnionSDKCallback dhsdkCallback,Object... args) {
		// Passes the varargs through unchanged to the component base class.
		super.exec(activity, dhsdkCallback, args);
	}

	@Override
	public void exec(Activity activity, IDHUnionSDKCallback dhsdkCallback, String args) {
		// The string-argument form likewise delegates straight to the base class.
		super.exec(activity, dhsdkCallback, args);
	}
	
	
}
