/*
 * Channel adapter template whose single, eagerly created instance records the latest activity and
 * callback in most entry points, keeps game user info for later payments, and sends login and
 * order requests through the shared platform SDK config. Results reach the game through
 * onDHSDKResult. In this class, its first argument is 0 for init, 1 for login and 2 for pay, and
 * its second is 0 for success and 1 for failure. setGameUserInfo should run before pay, because
 * pay attaches whatever info was stored last, which may still be null.
 */
package com.dh.platform.channel.template;

import android.app.Activity;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.LoginCallback;
import com.dh.platform.callback.PayCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class DHPlatform2template extends IDHPlatformUnion {
	/**
	 * Created when the class loads; getInstance hands out this same object, so every caller shares
	 * the fields below.
	 */
	private static DHPlatform2template mDHPlatform2template = new DHPlatform2template();	
	/**
	 * Written by setGameUserInfo and read by pay; it stays null until the game reports an event.
	 */
	private DHPlatformGameUserInfo gameUserInfo = null;
	private Activity mActivity;
	private IDHSDKCallback mDhsdkCallback;
	
	private DHPlatform2template() {}

	public static DHPlatform2template getInstance() {
		return mDHPlatform2template;
	}
	
	
	@Override
	public String sdkVersion() {
		return "1.0";
	}
	
	@Override
	public void setGameUserInfo(Activity act, String eventType, DHPlatformGameUserInfo dhPlatformGameUserInfo) {
		// Stored before the event type is checked, so unrecognised event types also replace the
		// info; a null eventType throws NullPointerException after the store.
		gameUserInfo = dhPlatformGameUserInfo;
		if(eventType.equals(DHPlatformGameUserInfo.CREATE_ROLE)){
			//创建角色
		}else if(eventType.equals(DHPlatformGameUserInfo.LOGIN_GAME)){
			//登陆
		}else if(eventType.equals(DHPlatformGameUserInfo.LEVEL_UP)){
			//升级
		}else if(eventType.equals(DHPlatformGameUserInfo.EXIT_GAME)){
			//退出游戏
		}else{
			
		}
	}
	
	

	@Override
	public void pay(Activity activity, DHPlatformPayInfo dhsdkPayInfo, IDHSDKCallback callback) {
		mActivity = activity;
		mDhsdkCallback = callback;
		//支付(dhsdk服务器下单)
		dhsdkPayInfo.setGameUserInfo(gameUserInfo);
		// Attaches the last stored game user info to the order before the request is sent.
		DHPlatform.getInstance().getSDKCfg().requestOrder(activity, dhsdkPayInfo,  new PayCallback() {
			@Override
			public void onResult(DHPlatformOrderResult result) {
				//下单成功，此处不回调
			}
			
			@Override
			public void onFailed(int errorNo, String strMsg) {
				// A failed order is reported as pay code 2 with status 1 and the server message;
				// errorNo is not passed on.
				callback.onDHSDKResult(2, 1, strMsg);
			}
		});
		
	}
	
	@Override
	public void init(Activity activity, IDHSDKCallback callback) {
		mActivity = activity;
		mDhsdkCallback = callback;
		DHFramework.getInstance().getConf(mActivity).DATA.getBoolean("isLandScape", true);

		
		// Init reports success at once and does not wait for any other call.
		mDhsdkCallback.onDHSDKResult(0, 0, "init ok");

	}

	@Override
	public void login(Activity activity, IDHSDKCallback callback) {
		mActivity = activity;
		mDhsdkCallback = callback;
		//登录(dhsdk服务器登录)
		JsonObject jObject = new JsonObject();
		// The login request is sent with an empty JSON object as its payload.
		DHPlatform.getInstance().getSDKCfg().requestLogin(mActivity, jObject, new LoginCallback() {
			@Override
			public void onResult(DHPlatformLoginResult result) {
				Gson gson = new Gson();
				try {
					// The whole login result is serialised to JSON for the game; a serialisation
					// exception is logged and reported as a login failure instead of propagating.
					String jsonStr = gson.toJson(result);
					callback.onDHSDKResult(1, 0, jsonStr);
					
				} catch (Exception e) {
					new DHException(e).log();
					callback.onDHSDKResult(1, 1, "login exception:"+e.getLocalizedMessage());
				}
			}
			
			@Override
			public void onFailed(int errorNo, String strMsg) {
				callback.onDHSDKResult(1, 1, strMsg);
			}
		});

		
	}
	
	@Override
	public void logout(Activity activity, IDHSDKCallback callback) {
		mActivity = activity;
		mDhsdkCallback = callback;
		//注销
	}
	
	@Override
	public void exit(Activity activity, IDHSDKCallback callback) {
		mActivity = activity;
		mDhsdkCallback = callback;
		super.exit(activity, callback);
	}

	@Override
	public void onDestroy(Activity activity) {
		//销毁
		mActivity = null;
		// The login and pay listeners captured their own callback parameter, so a response
		// arriving after this call still reaches that callback.
		mDhsdkCallback = null;
		
	}

	@Override
	public void reservatMethod(String method, String payload, IDHSDKCallback callback) {
		
	}


}
