/*
 * Reads the region from the last login result saved in preferences, returned as a string or as an
 * int.
 */
package com.dh.platform.manager;

import android.content.Context;
import android.text.TextUtils;

import com.dh.logsdk.log.Log;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.utils.PlatformUtils;
import com.google.gson.Gson;

public class RegionManager {

 public static String getStringCurrentRegion(Context context) {
	 return getRegionOfLoginInfo(context);
 }
 
 public static int getIntCurrentRegion(Context context) {
    String region = getRegionOfLoginInfo(context);
    // An empty region gives 0; a non-numeric region makes parseInt throw NumberFormatException.
    return !TextUtils.isEmpty(region) ? Integer.parseInt(region) : 0;
	}
	 
	// 从本地获取上次登陆信息中的region
 private static String getRegionOfLoginInfo(Context ctx) {
    String lastLoginInfo = PlatformUtils.getLoginInfo(ctx);
    Gson gson = new Gson();
    DHPlatformLoginResult loginResult = null;
    // 解析json，拿到区号
    try {
    	// An empty stored string makes Gson return null, so the toString below throws; the catch
    	// logs a warning and the method returns "".
    	loginResult = gson.fromJson(lastLoginInfo, DHPlatformLoginResult.class);
    	Log.d("pay order request local logininfo  success  "+loginResult.toString());
    } catch (Exception e) {
    	Log.w("pay order wrrang  request local logininfo  fail  ");// gson解析异常
    }
    
    return loginResult == null || TextUtils.isEmpty(loginResult.region) ? "" : loginResult.region;
	}
}
