/*
 * Connects Facebook login to the platform's account login and reports every outcome through an
 * IDHSDKCallback as (what, result code, text). initLogin stores the activity and callback, then
 * doInit sets up the shared CallbackManager and LoginManager that login, logout and the getters
 * use. login reuses a cached, unexpired access token through loginCheck; otherwise it clears the
 * session and shows FacebookLoginFragment. loginCheck reads the Graph "me" profile, builds a JSON
 * body and hands it to the platform login with the configured channel id. onDestroy clears the
 * managers, so doInit must run again before login or logout.
 */
package com.dh.platform.channel.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.widget.DHLoadingDialog;
import com.dh.logsdk.log.Log;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.LoginCallback;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.PlatformUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.R;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class DHPlatform2facebook extends IDHPlatformUnion {

	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static DHPlatform2facebook mDHPlatform2facebook = new DHPlatform2facebook();
	private IDHSDKCallback mCallback;
	/**
	 * Static, so every caller shares it; it is null until doInit runs and again after onDestroy,
	 * and the getters return it as is.
	 */
	private static CallbackManager callbackManager;	
	private static LoginManager loginManager;
	private Activity mContext;
	
	private DHPlatform2facebook(){
		
	}

	public static DHPlatform2facebook getInstance() {
		return mDHPlatform2facebook;
	}

	public CallbackManager getCallbackMgr() {
		return callbackManager;
	}

	public LoginManager getLoginMgr() {
		return loginManager;
	}

	@Override
	public String sdkVersion() {
		// Reports the Facebook SDK's own version, not a version of this adapter.
		return FacebookSdk.getSdkVersion();
	}

	@Override
	public void init(Activity mContext, IDHSDKCallback dhsdkCallback) {
	}

	@Override
	public void initLogin(Activity mContext, IDHSDKCallback dhsdkCallback) {
		mCallback = dhsdkCallback;
		this.mContext = mContext;
		doInit();
	}
	
	/**
	 * Initializes the SDK only on first use, but replaces the CallbackManager on each call. The
	 * listener reads the mCallback field when an event arrives, so it reports to whichever
	 * callback was stored most recently.
	 */
	public void doInit() {
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(mContext.getApplicationContext());
		}
		callbackManager = CallbackManager.Factory.create();
		loginManager = LoginManager.getInstance();
		loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				AccessToken accessToken = loginResult.getAccessToken();
				// Reporting is left to loginCheck, which answers mCallback as it stands at this
				// moment.
				loginCheck(accessToken, mCallback);
			}

			@Override
			public void onCancel() {
				if (mCallback != null) {
					// Cancel and error both use what 1 with result code 1; only the message text
					// tells them apart.
					mCallback.onDHSDKResult(1, 
							1, "login cancel");
				}
				Log.d("login cancel");
			}

			@Override
			public void onError(FacebookException error) {
				if (mCallback != null) {
					mCallback.onDHSDKResult(1, 
							1, "login fail: " + error.getLocalizedMessage());
				}
				DHException dhException = new DHException(error);
				dhException.log();
			}
		});
	}

	public void loginCheck(AccessToken accessToken, IDHSDKCallback callback) {
		// The loading dialog is dismissed first thing in the Graph callback, before either branch,
		// so it closes on success and failure alike.
		final DHLoadingDialog dialog = new DHLoadingDialog(mContext);
		dialog.showDialog();
		GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
			@Override
			public void onCompleted(final JSONObject object, GraphResponse response) {
				dialog.dismissDialog();
				if (object != null) {
					String facebookId = object.optString("id");
					String name = object.optString("name");
					String gender = object.optString("gender");
					String email = object.optString("email");
					
					JSONObject object_pic = object.optJSONObject("picture");
					String photo = object_pic.optJSONObject("data").optString("url");
					object.optString("locale");
					
					Log.d("res:" + object.toString());
					
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("facebooktoken", accessToken.getToken());
					jsonObject.addProperty("facebookid", facebookId);
					jsonObject.addProperty("imei", DHDeviceUtils.getDeviceMD5(mContext));
					jsonObject.addProperty("facebookaccount", email);
					jsonObject.addProperty("ip", DHDeviceUtils.getLocalHostIp());
					try {
						// Name and photo URL are URL-encoded as UTF-8, with null or empty mapped
						// to "" (for example "Ann Lee" becomes "Ann+Lee"). If encoding throws, the
						// properties not yet added are left out.
						jsonObject.addProperty("name", URLEncoder.encode(TextUtils.isEmpty(name) ? "" : name, "utf-8"));
						jsonObject.addProperty("photo", URLEncoder.encode(TextUtils.isEmpty(photo) ? "" : photo, "utf-8"));
					} catch (UnsupportedEncodingException e1) {
						DHException dhException = new DHException(e1);
						dhException.log();
					}
					jsonObject.addProperty("gender", gender);
					// the request body carries the access token, so only the id is logged
					Log.d("jsonObject built for facebookid:" + facebookId);
					
					// Bundle.getInt gives 0 when the FACEBOOK_CHANNELID key is absent.
					int channel_id = DHFramework.getInstance().getConf(mContext).DATA
							.getInt("FACEBOOK_CHANNELID");
					DHPlatform.getInstance().getSDKCfg().login(mContext, 
							channel_id, "", jsonObject, new LoginCallback() {
						@Override
						public void onResult(DHPlatformLoginResult dhsdkResult) {
							Gson gson = new Gson();
							try {
								
								// memo carries the raw Graph profile, so the caller receives the
								// Facebook fields alongside the platform login result.
								dhsdkResult.memo = object.toString();
								
								String result = gson.toJson(dhsdkResult);
								// Login type 2 is stored before success is reported, so a listener
								// reacting to the result already sees it.
								PlatformUtils.setLoginType(mContext, 2);
								if (callback != null) {
									callback.onDHSDKResult(1, 
											0, result);
								}
							} catch (Exception e) {
								DHException dhException = new DHException(e);
								dhException.log();
								if (callback != null) {
									callback.onDHSDKResult(1, 
											1, "login exception:" + e.getLocalizedMessage());
								}
							}
						}
						
						@Override
						public void onFailed(int errorNo, String strMsg) {
							if (callback != null) {
								callback.onDHSDKResult(1, 
										1, strMsg);
							}
						}
					});
					
				} else {
					// A null profile object means the Graph call did not succeed; the response
					// text, if any, becomes the failure message.
					if (callback != null) {
						callback.onDHSDKResult(1, 
								1, response != null ? response.toString() : "login failed");
					}
				}
			}
		});
		Bundle parameters = new Bundle();
		// The picture field must be requested because the photo URL is read from picture.data.url.
		parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
		request.setParameters(parameters);
		// Runs off the calling thread; the result arrives only through onCompleted.
		request.executeAsync();
	}
	
	public LoginManager getLoginManager() {
		return loginManager;
	}
	
	public CallbackManager getCallbackManager() {
		return callbackManager;
	}
	
	@Override
	public void login(Activity mContext, IDHSDKCallback dhsdkCallback) {
		mCallback = dhsdkCallback;
		this.mContext = mContext;
		if (!FacebookSdk.isInitialized() && mCallback != null) {
			mCallback.onDHSDKResult(1, 1, "init fail");
			return;
		}		
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null || accessToken.isExpired()) {
			loginManager.logOut();
			FacebookLoginFragment loginFrag = FacebookLoginFragment.newInstance();
			loginFrag.showDialog(mContext.getFragmentManager(), "FacebookLoginFragment");
		} else {
			// Only a successful silent check reaches mCallback; any failure falls back to the
			// interactive login fragment instead of reporting an error.
			loginCheck(accessToken,new IDHSDKCallback() {
				
				@Override
				public void onDHSDKResult(int what, int resultcode, String strContent) {
					if(what == 1 && resultcode == 0){
						mCallback.onDHSDKResult(what, resultcode, strContent);
					}else{
						loginManager.logOut();
						FacebookLoginFragment loginFrag = FacebookLoginFragment.newInstance();
						// Reads the mContext field when the callback runs, so a later call that
						// replaces the field changes which activity hosts the fragment.
						loginFrag.showDialog(DHPlatform2facebook.this.mContext.getFragmentManager(), "FacebookLoginFragment");
					}
				}
			});
		}
	
	}
	
	/**
	 * Asks for confirmation using the Facebook SDK's login-view strings and logs out only on the
	 * positive button; the stored callback is not invoked here.
	 */
	protected void signOut(Activity mContext, IDHSDKCallback dhsdkCallback) {
		
		this.mContext = mContext;
		this.mCallback = dhsdkCallback;
		
		String logout = mContext.getResources().getString(R.string.com_facebook_loginview_log_out_action);
		String cancel = mContext.getResources().getString(R.string.com_facebook_loginview_cancel_action);
		String message;
		Profile profile = Profile.getCurrentProfile();
		// Uses "logged in as <name>" when the profile has a name, and otherwise the generic
		// "logged in using Facebook" text.
		if (profile != null && profile.getName() != null) {
			message = String.format(mContext.getResources().getString(R.string.com_facebook_loginview_logged_in_as),
					profile.getName());
		} else {
			message = mContext.getResources().getString(R.string.com_facebook_loginview_logged_in_using_facebook);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(message)
			.setCancelable(true)
			.setPositiveButton(logout, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						DHPlatform2facebook.getInstance().getLoginManager().logOut();
					}
			})
			.setNegativeButton(cancel, null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void pay(Activity mContext, DHPlatformPayInfo dhsdkPayInfo,
					IDHSDKCallback dhsdkCallback) {

	}

	@Override
	public void logout(Activity mContext, IDHSDKCallback dhsdkCallback) {
		this.mContext = mContext;
		this.mCallback = dhsdkCallback;
		if (!FacebookSdk.isInitialized() && mCallback != null) {
			mCallback.onDHSDKResult(4, 1, "init fail");
			return;
		}
		loginManager.logOut();
		if (mCallback != null) {
			mCallback.onDHSDKResult(4, 0, "facebook logout");
		}
	}

	@Override
	public void exit(Activity mContext, IDHSDKCallback dhsdkCallback) {
		this.mCallback = dhsdkCallback;
		this.mContext = mContext;
		mCallback.onDHSDKResult(3, 0, "exit facebook");
	}

	@Override
	public void onDestroy(Activity mContext) {
		callbackManager = null;	
		loginManager = null;
		mCallback = null;
		this.mContext = null;
	}

}
