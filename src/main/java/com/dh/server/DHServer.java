/*
 * Fetches two kinds of remote configuration, the port address and the app config, over HTTP. Each
 * successful response is parsed from JSON into an entity that persists itself through the given
 * context. The raw response string is then forwarded to an optional caller callback, and failures
 * are forwarded the same way. The one-argument overloads pass a null callback, so their results
 * are only stored and logged.
 */
package com.dh.server;

import android.content.Context;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.logsdk.log.Log;
import com.dh.server.entities.DHAppCfg;
import com.dh.server.entities.DHPortAddress;

public class DHServer {
	public static final float VERSION = 1.41F;
	/**
	 * Eagerly built singleton; the constructor is private.
	 */
	private static DHServer instance = new DHServer();
	
	public static DHServer getInstance(){
		return instance;
	}
	
	private DHServer(){}
	
	/**
	 * 初始化端口
	 * @param context
	 */
	public void initPortAddress(Context context){
		// A null callback means the inner handlers skip notification.
		initPortAddress(context, null);
	}
	
	/**
	 * 初始化端口
	 * @param context
	 */
	public void initPortAddress(final Context context, final DHHttpCallBack<String> callback){
		DHPortAddress portAddress = new DHPortAddress();
		// The restored address object supplies the URL that is then posted to.
		String url = portAddress.restorePortAddress(context);
		Log.d("restore port address: " + portAddress.toString());
		DHHttpUtils.post(context, url, null, new DHHttpCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(t);
				// If parsing yields null, nothing is saved, but the callback below still receives
				// the raw text.
				DHPortAddress address = DHJsonUtils.fromJson(t, DHPortAddress.class);
				if(address != null){
					address.savePortAddress(context);
				}
				
				if(callback != null){
					// The caller gets the unparsed response string, not the parsed address.
					callback.onSuccess(t);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// The base handler runs first, then the caller is notified with the same error
				// details.
				super.onFailure(t, errorNo, strMsg);
				
				if(callback != null){
					callback.onFailure(t, errorNo, strMsg);
				}
			}
		});
	}
	
	/**
	 * 初始化通用配置
	 * @param context
	 */
	public void initCommonCfg(Context context){
		// Only the app config is loaded; no separate common config request is made.
		initAppCfg(context);
	}
	
	/**
	 * 初始化游戏配置
	 * @param context
	 */
	public void initAppCfg(Context context){
		initAppCfg(context, null);
	}
	
	/**
	 * 初始化游戏配置
	 * @param context
	 */
	public void initAppCfg(final Context context, final DHHttpCallBack<String> callback){
		// Issues a GET to the URL built by DHUrl.appCfgUrl, passing the trailing numeric arguments
		// unchanged to DHHttpUtils.
		DHHttpUtils.get(context, DHUrl.appCfgUrl(context), null, new DHHttpCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.d(t);
				DHAppCfg initInfo = DHJsonUtils.fromJson(t, DHAppCfg.class);
				if(initInfo != null){
					// The config is saved only when JSON parsing produced an object.
					initInfo.saveInitInfo(context);
				}
				
				if(callback != null){
					// The callback is notified even when parsing failed, with the original string.
					callback.onSuccess(t);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				
				if(callback != null){
					callback.onFailure(t, errorNo, strMsg);
				}
			}
			
		}, 3, 1);
	}
}
