/*
 * A singleton client for the SDK's server that builds form bodies, posts them with DHHttpUtils and
 * reads answers shaped as result, data and msg. A login saves its result and then reports to a
 * LoginCallback. Orders and transaction uploads share post(), which can show a loading dialog.
 * post() deletes a stored record only after the server accepts it. An answer that does not parse
 * reaches the callback as -1 with the raw text.
 */
package com.dh.platform;

import android.app.Activity;
import android.content.Context;

import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.widget.DHLoadingDialog;
import com.dh.logsdk.log.Log;
import com.dh.platform.callback.LoginCallback;
import com.dh.platform.callback.PayCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.manager.PayManager;
import com.dh.platform.utils.PlatformUtils;
import com.dh.platform.utils.TransDataDao;
import com.dh.server.DHUrl;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client of the SDK's server that DHPlatform.getSDKCfg() returns: logins and orders. The
 * server answers {"result":1,"data":{..}} on success and another result with "msg" otherwise.
 */
public class DHSDKCfg {

	private static final DHSDKCfg instance = new DHSDKCfg();
	private final Gson gson = new Gson();

	private DHSDKCfg() {
	}

	static DHSDKCfg getInstance() {
		return instance;
	}

	/**
	 * Login on the app's own channel (channelID preference, else dh_channelId).
	 */
	public void requestLogin(Activity activity, JsonObject params, LoginCallback callback) {
		// ext is sent as an empty string here, and the channel comes from PlatformUtils instead of
		// a caller.
		login(activity, PlatformUtils.getChannelId(activity), "", params, callback);
	}

	/**
	 * Login on the given channel; params carry the channel's own credentials. A successful login is
	 * saved with PlatformUtils.saveLoginInfo before the callback hears of it.
	 */
	public void login(final Activity activity, int channelId, String ext, JsonObject params, final LoginCallback callback) {
		// The body is built only through put(), so any null value, such as a missing device MD5,
		// is left out rather than failing.
		ConcurrentHashMap<String, String> body = new ConcurrentHashMap<String, String>();
		put(body, "appid", String.valueOf(DHFramework.getInstance().getConf(activity).DATA.getInt("dh_appId")));
		put(body, "channel", String.valueOf(channelId));
		put(body, "mobileinfo", DHDeviceUtils.getDeviceMD5(activity));
		put(body, "ext", ext);
		if (params != null) {
			// Only primitive JSON values are copied: nested objects, arrays and JSON null are
			// dropped. These keys come after the fixed ones, so a params key such as "channel"
			// replaces the fixed value.
			for (Map.Entry<String, JsonElement> e : params.entrySet()) {
				if (e.getValue().isJsonPrimitive()) {
					put(body, e.getKey(), e.getValue().getAsString());
				}
			}
		}
		DHHttpUtils.post(activity, DHUrl.loginUrl(activity), body, new DHHttpCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// A body that is not JSON, is not an object, or lacks a numeric "result"
					// throws here and is reported as -1 by the catch below.
					JsonObject answer = JsonParser.parseString(t).getAsJsonObject();
					int result = answer.get("result").getAsInt();
					if (result != 1) {
						// Any result other than 1 passes the server's own code to onFailed, with
						// its msg or the fallback from message().
						callback.onFailed(result, message(answer));
						return;
					}
					DHPlatformLoginResult loginResult = gson.fromJson(answer.get("data"), DHPlatformLoginResult.class);
					// The login is saved before the callback hears of it, so the callback can
					// already read the saved info.
					PlatformUtils.saveLoginInfo(activity, gson.toJson(loginResult));
					callback.onResult(loginResult);
				} catch (RuntimeException e) {
					callback.onFailed(-1, "bad login answer: " + t);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Transport failures pass DHHttpUtils' own error number and message through
				// unchanged.
				callback.onFailed(errorNo, strMsg);
			}
		});
	}

	/**
	 * Places an order for the pay info, with the role from the game's last user info.
	 */
	public void requestOrder(Activity activity, DHPlatformPayInfo payInfo, PayCallback callback) {
		// payurl, the address this order is posted to, comes from the DHTransData that PayManager
		// builds.
		DHTransData data = PayManager.getTransData(activity, "", payInfo);
		ConcurrentHashMap<String, String> body = params(data);
		// The role fields are sent only when the pay info carries game user info; any role field
		// that is null is skipped by put().
		DHPlatformGameUserInfo user = payInfo.getGameUserInfo();
		if (user != null) {
			put(body, "rolename", user.roleName);
			put(body, "rolelevel", user.roleLevel);
			put(body, "rolebalance", user.roleBalance);
			put(body, "rolectime", user.roleCTime);
		}
		// The loading dialog is requested, and saved is null, so a plain order is never stored or
		// deleted.
		post(activity, data.payurl, body, true, callback, null);
	}

	/**
	 * Posts a transaction record to its payurl. With save, the record is first stored through
	 * TransDataDao and deleted once the server accepts it.
	 */
	public void uploadTransData(Context ctx, DHTransData data, boolean save, boolean showLoading, PayCallback callback) {
		if (save) {
			// TransDataDao returns -1 when the insert fails; the id is kept on the record so
			// post() can delete the row later.
			data.id = TransDataDao.getInstance(ctx).insert(data);
		}
		post(ctx, data.payurl, params(data), showLoading, callback, save ? data : null);
	}

	private void post(final Context ctx, String url, ConcurrentHashMap<String, String> body, boolean showLoading,
			final PayCallback callback, final DHTransData saved) {
		// A dialog needs an Activity, so an upload from a service or application context runs with
		// no dialog.
		final DHLoadingDialog dialog = showLoading && ctx instanceof Activity ? new DHLoadingDialog(ctx) : null;
		if (dialog != null) {
			dialog.showDialog();
		}
		DHHttpUtils.post(ctx, url, body, new DHHttpCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// The dialog is dismissed before parsing, so it closes on every outcome, bad
				// answers included.
				if (dialog != null) {
					dialog.dismissDialog();
				}
				int result;
				DHPlatformOrderResult order;
				JsonObject answer;
				try {
					answer = JsonParser.parseString(t).getAsJsonObject();
					result = answer.get("result").getAsInt();
					// A missing "data" gives a null order rather than an exception, and the log
					// line below allows for that.
					order = gson.fromJson(answer.get("data"), DHPlatformOrderResult.class);
				} catch (RuntimeException e) {
					callback.onFailed(-1, "bad order answer: " + t);
					return;
				}
				if (result != 1) {
					callback.onFailed(result, message(answer));
					return;
				}
				// The stored row is removed only after result 1, so a failed or unanswered upload
				// stays in the table for a later retry.
				if (saved != null) {
					TransDataDao.getInstance(ctx).deleteById(saved.getId());
				}
				Log.d("order accepted: " + (order == null ? "" : order.dhorder));
				callback.onResult(order);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (dialog != null) {
					dialog.dismissDialog();
				}
				callback.onFailed(errorNo, strMsg);
			}
		});
	}

	private static ConcurrentHashMap<String, String> params(DHTransData data) {
		ConcurrentHashMap<String, String> body = new ConcurrentHashMap<String, String>();
		// id, payurl and retryCount are not sent; payurl is only the target address.
		put(body, "dhorder", data.dhorder);
		put(body, "gameid", data.gameid);
		put(body, "areaid", data.areaid);
		put(body, "userid", data.userid);
		put(body, "username", data.username);
		put(body, "roleid", data.roleid);
		put(body, "proid", data.proid);
		put(body, "proname", data.proname);
		put(body, "pronum", data.pronum);
		put(body, "price", data.price);
		put(body, "channel", data.channel);
		put(body, "memo", data.memo);
		put(body, "sdkmemo", data.sdkmemo);
		put(body, "currency", data.currency);
		put(body, "remark", data.remark);
		// region is the only int field, so it is turned into text; a region of -1 is sent as "-1".
		put(body, "region", String.valueOf(data.region));
		return body;
	}

	/**
	 * ConcurrentHashMap takes no null values: absent values are left out.
	 */
	private static void put(ConcurrentHashMap<String, String> body, String key, String value) {
		if (value != null) {
			body.put(key, value);
		}
	}

	private static String message(JsonObject answer) {
		JsonElement msg = answer.get("msg");
		// With no "msg", the text is built from the result, so {"result":0} gives "result 0".
		return msg == null || msg.isJsonNull() ? "result " + answer.get("result") : msg.getAsString();
	}
}
