package com.dh.server;

import android.content.Context;

import com.dh.server.entities.DHPortAddress;

/**
 * Addresses of the SDK's server, built on the port addresses (DHPortAddress: the ones saved from
 * the server, else the base address in meta-data dh_baseUrl).
 */
public class DHUrl {

	public static String loginUrl(Context ctx) {
		return address(ctx).sdkUrl + "login";
	}

	public static String japanCodeUrl(Context ctx) {
		return address(ctx).sdkUrl + "japancode";
	}

	/**
	 * GET without parameters, so the app id goes in the query.
	 */
	public static String appCfgUrl(Context ctx) {
		return address(ctx).sdkUrl + "appcfg?appid=" + DHPortAddress.appId(ctx);
	}

	public static String getRequestOrderUrl(Context ctx) {
		return address(ctx).payUrl + "order";
	}

	private static DHPortAddress address(Context ctx) {
		DHPortAddress address = new DHPortAddress();
		address.restorePortAddress(ctx);
		return address;
	}
}
