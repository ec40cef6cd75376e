/*
 * Device-code account channel that serves a fixed set of named operations sent through
 * reservatMethod. initLogin must run first, because it sets the activity and the app id used by
 * every request. Each network operation POSTs form fields (action, appid, mobileinfo as the device
 * MD5, and others) to DHUrl.japanCodeUrl and reports with its own request code: 26 check, 27 bind,
 * 28 set password, 29 quick login. Result code 0 means success and 1 means failure. Quick login
 * parses the response into a DHPlatformLoginResult and saves it in shared preferences under
 * "resultInfo" and "login_info", and currentDeviceCode (code 30) reads "resultInfo" back without
 * any network call.
 */
package com.dh.platform.channel.jcode;

import android.app.Activity;
import android.os.Bundle;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.framework.utils.DHSecurityUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.channel.utils.DESUtils;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.PlatformUtils;
import com.dh.server.DHUrl;
import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DHPlatform2jcode extends IDHPlatformUnion {
	
	/**
	 * Created eagerly; the private constructor keeps this the only instance.
	 */
	private static DHPlatform2jcode mDHPlatform2jcode = new DHPlatform2jcode();

	private DHPlatform2jcode() {

	}

	public static DHPlatform2jcode getInstance() {
		return mDHPlatform2jcode;
	}

	@Override
	public String sdkVersion() {
		// A fixed version string, since no external SDK is wrapped.
		return "1.0";
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		super.init(activity, dhsdkCallback);
	}
	/**
	 * Both fields are set only in initLogin; before that, requests go out with mActivity null and
	 * appid "".
	 */
	Activity mActivity;
	String mDhId = "";
	@Override
	public void initLogin(Activity activity, IDHSDKCallback dhsdkCallback) {
		super.initLogin(activity, dhsdkCallback);
		mActivity = activity;
		Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
		// The int app id is turned into text; a missing key yields 0, so "0" is sent.
		mDhId = bundle.getInt("dh_appId") + "";
		int channelId = bundle.getInt("dh_channelId");
		
		// Saves the channel id through PlatformUtils before "init ok" is reported.
		PlatformUtils.setChannelId(activity, channelId);
		Log.d("save login channleId == " + channelId);
		
		if (dhsdkCallback != null) {
			dhsdkCallback.onDHSDKResult(0, 0, "init ok");
		}
	}

	
	@Override
	public void reservatMethod(String method, String param_json, final IDHSDKCallback callback) {
		switch (method) {
		case "deviceCodeQuickLoginWithTarget":
			deviceCodeQuickLoginWithTarget(method, param_json, callback);
			break;
		case "deviceCodeSetPwdWithDeviceCode":
			deviceCodeSetPwdWithDeviceCode(method, param_json, callback);
			break;
		case "currentDeviceCode":
			currentDeviceCode(method, param_json, callback);
			break;
		case "bindDeviceCode":
			bindDeviceCode(method, param_json, callback);
			break;
		case "checkDeviceCodeBind":
			checkDeviceCodeBind(method, param_json, callback);
			break;
		}
	}

	@Override
	public void pay(Activity mContext, DHPlatformPayInfo dhsdkPayInfo,
			IDHSDKCallback dhsdkCallback) {
		
	}

	
	/**
	 * 绑定设备码账号
	 * 
	 * @param method
	 * @param param_json
	 * @param callback
	 */
	private void bindDeviceCode(String method, String param_json, final IDHSDKCallback callback) {
		// Sends the password as an MD5 hash, unlike set-password, which DES-encrypts it.
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		params.put("action", "bind"); 								//(参数固定为bind)
		params.put("appid", mDhId);
		params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(mActivity));
		params.put("account", getValue(param_json, "account"));
		params.put("pwd", DHSecurityUtils.getMd5(getValue(param_json, "pwd")));
		
		DHHttpUtils.post(mActivity, DHUrl.japanCodeUrl(mActivity), params, new DHHttpCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				
				// On success, a quick login starts with a no-op callback; when the server returns
				// 1 or 21, it rewrites the stored resultInfo and login_info. Its outcome is
				// discarded, and the bind response is reported without waiting for it.
				deviceCodeQuickLoginWithTarget("", "", new IDHSDKCallback(){

					@Override
					public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
						
					}
					
				});
				
				if (callback != null) {
					callback.onDHSDKResult(27, 0, t);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (callback != null) {
					callback.onDHSDKResult(27, 1, "errorNo = " + errorNo +" "+ strMsg);
				}
			}
		});
	}

	private void checkDeviceCodeBind(String method, String param_json, final IDHSDKCallback callback) {
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		// Uses only the app id and device MD5, ignores param_json, and passes the raw server text
		// back under code 26.
		params.put("action", "get"); 								//(参数固定为get)
		params.put("appid", mDhId);
		params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(mActivity));
		
		DHHttpUtils.post(mActivity, DHUrl.japanCodeUrl(mActivity), params, new DHHttpCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (callback != null) {
					callback.onDHSDKResult(26, 0, t);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (callback != null) {
					callback.onDHSDKResult(26, 1, "errorNo = " + errorNo +" "+ strMsg);
				}
			}
		});

	}

	private void currentDeviceCode(String method, String param_json, final IDHSDKCallback callback) {
		// Reads the value last saved by a quick login; an empty or absent entry is reported as
		// code 1 with a fixed message. Nothing happens when callback is null.
		String resultInfo = DHSPUtils.getInstance(mActivity).getString("resultInfo", "");
		if (callback != null) {
			if (resultInfo.equals("")) {
				callback.onDHSDKResult(30, 1, "ローカルデータが存在しません");
			} else {
				callback.onDHSDKResult(30, 0, resultInfo);
			}
		}
	}

	/**
	 * 设备码快速登陆（action = init）
	 * 
	 * @param method
	 * @param param_json
	 * @param callback
	 */
	private void deviceCodeQuickLoginWithTarget(String method, String param_json, final IDHSDKCallback callback) {
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		params.put("action", "init"); 								//(参数固定为init)
		params.put("appid", mDhId);
		params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(mActivity));
		// Always sends an empty invite code.
		params.put("invitecode", "");
		
		DHHttpUtils.post(mActivity, DHUrl.japanCodeUrl(mActivity), params, new DHHttpCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (callback != null) {
					// Parsing and saving happen only inside the callback check, so with a null
					// callback a successful response stores nothing. A missing or non-numeric
					// "result" gives -1 and lands in the default branch.
					int resultCode = getIValue(t, "result");
					switch (resultCode) {
					case -99:
						callback.onDHSDKResult(29, 1, "エラー");
						break;
					case -10:
						callback.onDHSDKResult(29, 1, "APP IDの情報を見つけることができません");
						break;
					case -3:
						callback.onDHSDKResult(29, 1, "パラメータエラー");
						break;
					// Results 1 and 21 are handled identically: store "resultInfo", build the
					// login result from the "data" object, save it twice and report code 29, 0.
					case  1:
						String resultInfo = getValue(t, "resultInfo");
						DHSPUtils.getInstance(mActivity).getSharedPreferences().edit().putString("resultInfo", resultInfo).commit();
						DHPlatformLoginResult dhsdkResult = new DHPlatformLoginResult();
						// Each getSLoginInfo call parses the whole response again; any missing
						// field becomes "".
						dhsdkResult.account = getSLoginInfo(t, "account");
						dhsdkResult.accountid = getSLoginInfo(t, "accountid");
						dhsdkResult.accountview = getSLoginInfo(t, "accountview");
						dhsdkResult.token = getSLoginInfo(t, "token");
						dhsdkResult.timestamp = getSLoginInfo(t, "timestamp");
						dhsdkResult.sign = getSLoginInfo(t, "sign");
						dhsdkResult.logintype = getSLoginInfo(t, "logintype");
						// An int region is stored as text, e.g. 3 becomes "3"; a missing region
						// becomes "-1".
						dhsdkResult.region = getILoginInfo(t, "region")+"";
						
						Gson gson = new Gson();
						try {
							String result = gson.toJson(dhsdkResult);
							PlatformUtils.saveLoginInfo(mActivity, result);
							
							DHSPUtils.getInstance(mActivity).getSharedPreferences().edit().putString("login_info", result).commit();

							callback.onDHSDKResult(29, 0, result);
							
						} catch (Exception e) {
							Log.d(e.getLocalizedMessage());
							callback.onDHSDKResult(29, 1, e.getLocalizedMessage());
						}
						break;
					case  21:
						String resultInfo21 = getValue(t, "resultInfo");
						DHSPUtils.getInstance(mActivity).getSharedPreferences().edit().putString("resultInfo", resultInfo21).commit();
						DHPlatformLoginResult dhsdkResult21 = new DHPlatformLoginResult();
						dhsdkResult21.account = getSLoginInfo(t, "account");
						dhsdkResult21.accountid = getSLoginInfo(t, "accountid");
						dhsdkResult21.accountview = getSLoginInfo(t, "accountview");
						dhsdkResult21.token = getSLoginInfo(t, "token");
						dhsdkResult21.timestamp = getSLoginInfo(t, "timestamp");
						dhsdkResult21.sign = getSLoginInfo(t, "sign");
						dhsdkResult21.logintype = getSLoginInfo(t, "logintype");
						dhsdkResult21.region = getILoginInfo(t, "region")+"";
						
						Gson gson21 = new Gson();
						try {
							String result = gson21.toJson(dhsdkResult21);
							PlatformUtils.saveLoginInfo(mActivity, result);
							
							DHSPUtils.getInstance(mActivity).getSharedPreferences().edit().putString("login_info", result).commit();

							callback.onDHSDKResult(29, 0, result);
							
						} catch (Exception e) {
							Log.d(e.getLocalizedMessage());
							callback.onDHSDKResult(29, 1, e.getLocalizedMessage());
						}
						break;
					default:
						callback.onDHSDKResult(29, 1, "エラー");
						break;
					}
				}
				
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (callback != null) {
					callback.onDHSDKResult(29, 1, "errorNo = " + errorNo +" "+ strMsg);
				}
			}
		});
	}
	
	/**
	 * 设置密码接口
	 * 
	 * @param method
	 * @param param_json
	 * @param callback
	 */
	private void deviceCodeSetPwdWithDeviceCode(String method, String param_json, final IDHSDKCallback callback) {
		ConcurrentHashMap<String, String> params = new ConcurrentHashMap<String, String>();
		params.put("action", "setpwd"); 							//(参数固定为setpwd)
		params.put("appid", mDhId);
		params.put("mobileinfo", DHDeviceUtils.getDeviceMD5(mActivity));
		
		String account = getValue(param_json, "account");
		// The password is DES-encrypted by DESUtils before sending, rather than hashed as in bind.
		String pwd = DESUtils.encryptDES(getValue(param_json, "pwd"));
		
		params.put("account", account);
		params.put("pwd", pwd);
		
		
		// The key is sent exactly as "nvitecode", with an empty value.
		params.put("nvitecode", "");
		
		DHHttpUtils.post(mActivity, DHUrl.japanCodeUrl(mActivity), params, new DHHttpCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (callback != null) {
					callback.onDHSDKResult(28, 0, t);
				}
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (callback != null) {
					callback.onDHSDKResult(28, 1, "errorNo = " + errorNo +" "+ strMsg);
				}
			}
		});

	}
	
	/**
	 * Parses the text, steps into its "data" object and reads an int; any JSONException (bad JSON,
	 * no "data", or a missing or non-int field) returns -1. For example, {"data":{"region":2}}
	 * with "region" gives 2.
	 */
	private int getILoginInfo(String resultInfo, String content) {
		int value = -1;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(resultInfo);
			if (jsonObject != null) {
				jsonObject = jsonObject.getJSONObject("data");
			}
			if (jsonObject != null) {
				value = jsonObject.getInt(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Same walk as getILoginInfo but reads a string, returning "" on any JSONException.
	 */
	private String getSLoginInfo(String resultInfo, String content) {
		String value = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(resultInfo);
			if (jsonObject != null) {
				jsonObject = jsonObject.getJSONObject("data");
			}
			if (jsonObject != null) {
				value = jsonObject.getString(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	
	/**
	 * Reads a top-level string field, e.g. {"account":"a1"} with "account" gives "a1"; any parse
	 * failure or missing key returns "".
	 */
	private String getValue(String paramInfo, String content) {
		String value = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramInfo);
			if (jsonObject != null) {
				value = jsonObject.getString(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Reads a top-level int, returning -1 on failure, a value that matches none of quick login's
	 * known result codes.
	 */
	private int getIValue(String paramInfo, String content) {
		int value = -1;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramInfo);
			if (jsonObject != null) {
				value = jsonObject.getInt(content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	
}
