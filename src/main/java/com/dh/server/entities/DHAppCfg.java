package com.dh.server.entities;

import android.content.Context;

import com.dh.framework.utils.DHSPUtils;
import com.google.gson.Gson;

/**
 * The app's configuration as the SDK's server gives it; kept as JSON in preference "dh_appcfg".
 */
public class DHAppCfg {

	public static final String KEY_APP_CFG = "dh_appcfg";

	public int result;
	public int appid;
	public int openPay;
	public int region;
	public long time;

	public void saveInitInfo(Context ctx) {
		DHSPUtils.getInstance(ctx).setString(KEY_APP_CFG, new Gson().toJson(this));
	}
}
