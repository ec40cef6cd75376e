/*
 * Declares the account and payment calls a channel platform plugin implements. Most return their
 * outcome only through an IDHSDKCallback. setGameUserInfo, showFloat, hideFloat and openUserCenter
 * take no callback, and clearLogin is the one call that answers directly, as a boolean.
 */
package com.dh.plugin.base.platform;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.plugin.base.IDHPluginSub;

import java.util.ArrayList;

/**
 * The platform calls: login, pay, account link and the channel's reserved methods. payInfo and
 * gameUserInfo are JSON strings.
 */
public interface IDHPlatform extends IDHPluginSub {
	public void login(Activity activity, IDHSDKCallback dhsdkCallback);
	public void login(Activity activity, String uid, IDHSDKCallback dhSdkCallback);
	public void openLogin(Activity activity, IDHSDKCallback dhsdkCallback);
	public void pay(Activity activity, String payInfo, IDHSDKCallback dhsdkCallback);
	public void logout(Activity activity, IDHSDKCallback dhsdkCallback);
	public void setGameUserInfo(Activity activity, String type, String gameUserInfo);
	public void showFloat(Activity activity);
	public void hideFloat(Activity activity);
	/**
	 * Takes product ids as a list; the result can come back only through the callback, since the
	 * method returns nothing.
	 */
	public void querySkus(Activity activity, ArrayList<String> productIdList, IDHSDKCallback dhsdkCallback);
	public void realNameAuth(Activity activity, IDHSDKCallback dhsdkCallback);
	public void checkRealName(Activity activity, IDHSDKCallback dhsdkCallback);
	public void link(Activity activity, IDHSDKCallback dhsdkCallback);
	public void link(Activity activity, String loginProtocol, IDHSDKCallback dhSdkCallback);
	public void queryLinkedInfo(Activity activity, IDHSDKCallback dhSdkCallback);
	public void openUserCenter(Activity activity);
	public boolean clearLogin(Activity activity);
	/**
	 * A generic key/value entry point; the interface sets no meaning on key or value, so each
	 * implementation defines its own.
	 */
	public void reservatMethod(String key, String value, IDHSDKCallback callback);
}
