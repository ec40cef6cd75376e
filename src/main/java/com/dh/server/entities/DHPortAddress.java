package com.dh.server.entities;

import android.content.Context;
import android.text.TextUtils;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHSPUtils;

/**
 * The server's port addresses: sdkUrl (logins, device codes, config) and payUrl (orders), each
 * ending in "/". The server hands them out at "port" under the base address (meta-data
 * dh_baseUrl); they are kept in preferences.
 */
public class DHPortAddress {

	private static final String KEY_SDK_URL = "dh_port_sdkurl";
	private static final String KEY_PAY_URL = "dh_port_payurl";

	public String sdkUrl;
	public String payUrl;

	public DHPortAddress() {
	}

	/**
	 * Restores the saved addresses (the base address where none is saved) and returns the URL
	 * that hands out new ones.
	 */
	public String restorePortAddress(Context ctx) {
		String base = DHFramework.getInstance().getConf(ctx).DATA.getString("dh_baseUrl");
		DHSPUtils sp = DHSPUtils.getInstance(ctx);
		sdkUrl = sp.getString(KEY_SDK_URL, base);
		payUrl = sp.getString(KEY_PAY_URL, base);
		return base + "port?appid=" + appId(ctx);
	}

	public void savePortAddress(Context ctx) {
		DHSPUtils sp = DHSPUtils.getInstance(ctx);
		if (!TextUtils.isEmpty(sdkUrl)) {
			sp.setString(KEY_SDK_URL, sdkUrl);
		}
		if (!TextUtils.isEmpty(payUrl)) {
			sp.setString(KEY_PAY_URL, payUrl);
		}
	}

	public static int appId(Context ctx) {
		return DHFramework.getInstance().getConf(ctx).DATA.getInt("dh_appId");
	}

	@Override
	public String toString() {
		return "DHPortAddress [sdkUrl=" + sdkUrl + ", payUrl=" + payUrl + "]";
	}
}
