/*
 * Takes the results the DH SDK reports through onDHSDKResult and routes each one by request code
 * to the native game side. handleResult maps a code to its handler, and the handlers pass their
 * outcome back through JavaNativeCalls.RunOnNativeThread, so the native callbacks run on the
 * native thread. Login and bind-query results share handleLogin, which parses the JSON payload and
 * sends either the parsed fields or a failure call filled with empty strings. A result code of
 * zero is the only success value.
 */
package com.renberex.xgame.sdk;

import android.util.Log;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHSPUtils;
import com.renberex.xgame.JavaNativeCalls;
import com.renberex.xgame.XGameMainActivity;
import com.renberex.xgame.util.AppUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DHSDKCallback implements IDHSDKCallback {

	private static final String TAG = "DHUnion";

	/**
	 * Set from the init result (request code 0), so it is true only after init reported result
	 * code 0.
	 */
	public static boolean isInit = false;

	public static String uid = "";

	public static String uname = "";

	@Override
	public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
		Log.e(TAG, "AA onDHSDKResult: ," + requestCode + ", " + resultCode);
		// The handlers receive this flag rather than the raw code, except exit (request code 3),
		// which checks resultCode itself.
		final boolean isOk = resultCode == 0;
		handleResult(requestCode, resultCode, resultData, isOk);
	}

	/**
	 * Reports the link outcome to native as status 1 on success and 0 otherwise; if sending 1
	 * throws, 0 is sent instead, so native still gets an answer.
	 */
	private void handleLink(boolean isOk, String resultData) {

		if (isOk) {
			JavaNativeCalls.RunOnNativeThread(new Runnable() {

				@Override
				public void run() {

					try {
						JavaNativeCalls.onLinkedStatus(1);
					} catch (Exception e) {
						e.printStackTrace();
						JavaNativeCalls.onLinkedStatus(0);
					}

				}
			});

		} else {
			JavaNativeCalls.RunOnNativeThread(new Runnable() {

				@Override
				public void run() {

					try {
						JavaNativeCalls.onLinkedStatus(0);
					} catch (Exception e) {
						e.printStackTrace();
						JavaNativeCalls.onLinkedStatus(0);
					}

				}
			});
		}

	}

	/**
	 * Serves login (tag "LOGIN", request codes 1 and 29) and bind query (tag "QUERY", code 24).
	 * channelID and vertifyRegion come from app meta-data, with defaults 1058 and 1, and
	 * kIntLoginType comes from saved preferences, with -2 when it is absent. A failed login sends
	 * status 0, empty strings, region 1 and timestamp 0; a failed query sends onLinkedInfo(0, "",
	 * "").
	 */
	private void handleLogin(boolean isOK, String resultData, final String tag) {
		final int channelID = AppUtil.getMetaInt("dh_channelId", 1058);
		final int vertifyRegion = AppUtil.getMetaInt("dh_mode", 1);
		final int kIntLoginType = DHSPUtils.getInstance(XGameMainActivity.mainActivity).getInt("loginType", -2);
		final String kLoginType;
		final String kGuestID;
		final String kAccountID;
		final String kMobileInfo;
		final String kAccount;
		final String kToken;
		final String tempBindChannel;
		final boolean canBind;
		final int result;
		final int regionID;
		final long timestamp;
		final String sign;

		JSONObject jObj;
		// A payload that is not valid JSON sends the failure call with result 0, since none could
		// be read, and returns before the success and failure branches.
		try {
			jObj = new JSONObject(resultData);
		} catch (JSONException e) {
			Log.d(TAG, "DHSDK DUMP..............................");
			e.printStackTrace();
			JavaNativeCalls.RunOnNativeThread(new Runnable() {
				@Override public void run() {
					try {
						if (tag.equals("LOGIN")) {
							XGameSDKHelper.getInstance().doNativeCallLogin(0, "", "", "",
									"", "", channelID, 1, vertifyRegion, "", "", 0, kIntLoginType
									, 0, "");
						} else if (tag.equals("QUERY")) {
							JavaNativeCalls.onLinkedInfo(0, "", "");
						}

					} catch (Exception e) {
						e.printStackTrace();
						if (tag.equals("LOGIN")) {
							XGameSDKHelper.getInstance().doNativeCallLogin(0, "", "", "",
									"", "", channelID, 1, vertifyRegion, "", "", 0, kIntLoginType
									, 0, "");
						} else if (tag.equals("QUERY")) {
							JavaNativeCalls.onLinkedInfo(0, "", "");
						}

					}

				}
			});
			return;

		}

		if (isOK) {
			// optString yields "" rather than null for a missing key, and optInt, optLong and
			// optBoolean yield 0 or false.
			kLoginType = jObj.optString("logintype");
			kGuestID = jObj.optString("guestid");
			kAccountID = jObj.optString("accountid");
			kMobileInfo = jObj.optString("mobileinfo");
			kAccount = jObj.optString("account");
			kToken = jObj.optString("token");
			tempBindChannel = jObj.optString("bindChannel");
			result = jObj.optInt("result");
			canBind = jObj.optBoolean("canBind");
			timestamp = jObj.optLong("timestamp");
			sign = jObj.optString("sign");
			// "region" is a number or a decimal integer string; without one it is 1, the region that
			// the failure callbacks report.
			regionID = jObj.optInt("region", 1);

			JavaNativeCalls.RunOnNativeThread(new Runnable() {
				@Override public void run() {
					try {
						Log.d(TAG, "NativeThread onResults.....");

						if (tag.equals("LOGIN")) {
							XGameSDKHelper.getInstance().doNativeCallLogin(1, kLoginType,kToken,
									kAccountID, kGuestID,kMobileInfo,channelID,regionID, vertifyRegion, kAccount,
									tempBindChannel, result, kIntLoginType, timestamp, sign);
						} else if (tag.equals("QUERY")) {
							// The query reports canBind to native as the string "true" or "false",
							// together with the bind channel.
							String bind = "false";
							if (canBind) {
								bind = "true";
							}
							String bindChannel = tempBindChannel;
							if (bindChannel == null) {
								bindChannel = "null";
							}
							JavaNativeCalls.onLinkedInfo(1, bindChannel, bind);
						}

					} catch (Exception e) {
						// If the native call throws, a failure is sent instead, which still
						// carries the result code read from the payload.
						e.printStackTrace();
						if (tag.equals("LOGIN")) {
							XGameSDKHelper.getInstance().doNativeCallLogin(0, "", "", "",
									"", "", channelID, 1, vertifyRegion, "", "", result,
									kIntLoginType, 0, "");
						} else if (tag.equals("QUERY")) {
							JavaNativeCalls.onLinkedInfo(0, "", "");
						}

					}

				}
			});
		} else {
			// On failure only "result" is read, and it is passed to native alongside the empty
			// fields.
			result = jObj.optInt("result");

			JavaNativeCalls.RunOnNativeThread(new Runnable() {
				@Override public void run() {
					try {

						if (tag.equals("LOGIN")) {
							XGameSDKHelper.getInstance().doNativeCallLogin(0, "", "", "",
									"", "", channelID, 1, vertifyRegion, "", "", result
					, kIntLoginType, 0, "");
						} else if (tag.equals("QUERY")) {
							JavaNativeCalls.onLinkedInfo(0, "", "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (tag.equals("LOGIN")) {
							XGameSDKHelper.getInstance().doNativeCallLogin(0, "", "", "",
									"", "", channelID, 1, vertifyRegion, "", "", result
					, kIntLoginType, 0, "");
						} else if (tag.equals("QUERY")) {
							JavaNativeCalls.onLinkedInfo(0, "", "");
						}
					}

				}
			});
		}

	}

	/**
	 * On success the raw resultData string is forwarded to native unparsed with status 1; on
	 * failure, or if that call throws, native gets status 0 and an empty string.
	 */
	private void handleSkus(boolean isOk, final String resultData) {

		if (isOk) {
			JavaNativeCalls.RunOnNativeThread(new Runnable() {

				@Override
				public void run() {

					try {
						JavaNativeCalls.onQuerySkusInfo(1, resultData);
					} catch (Exception e) {
						e.printStackTrace();
						JavaNativeCalls.onQuerySkusInfo(0, "");
					}

				}
			});

		} else {
			JavaNativeCalls.RunOnNativeThread(new Runnable() {

				@Override
				public void run() {

					try {
						JavaNativeCalls.onQuerySkusInfo(0, "");
					} catch (Exception e) {
						e.printStackTrace();
						JavaNativeCalls.onQuerySkusInfo(0, "");
					}

				}
			});
		}

	}

	/**
	 * Request codes map as follows: 0 is init, 3 is exit (acted on only when resultCode is 0), 1
	 * and 29 are login, 4 is logout, 20 is the SKU query, 23 is link and 24 is bind query. Codes
	 * 2, 5 and 6, and any unlisted code, only log. For example, (24, 0, json) calls
	 * handleLogin(true, json, "QUERY"), which ends in onLinkedInfo(1, bindChannel, "true" or
	 * "false").
	 */
	public void handleResult(int requestCode, int resultCode, final String resultData, boolean isOk) {

		System.err.println("handleResult====1");
		switch (requestCode) {
		case 0:
			System.err.println("handleResult====2");
			isInit = isOk;
			break;
		case 3:
			System.err.println("handleResult====3");
			if (resultCode == 0)
				XGameSDKHelper.getInstance().exitGame();
			break;
		case 1:
			System.err.println("handleResult====4");
			handleLogin(isOk, resultData, "LOGIN");
			break;
		case 4:
			System.err.println("handleResult====5");
			if (isOk) {
				System.err.println("handleResult====6");
				// The logout outcome goes to native as 1 on success and 0 otherwise.
				JavaNativeCalls.RunOnNativeThread(new Runnable() {
					@Override
					public void run() {
						System.err.println("DHLogoutResult====1");
						try {
							System.err.println("DHLogoutResult====1");
							JavaNativeCalls.DHLogoutResult(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				System.err.println("handleResult====7");
				JavaNativeCalls.RunOnNativeThread(new Runnable() {
					@Override
					public void run() {
						try {
							System.err.println("DHLogoutResult====0");
							JavaNativeCalls.DHLogoutResult(0);
						} catch (Exception e) {

						}
					}
				});
			}
			break;
		case 2:
			System.err.println("handleResult====8");
			break;

		case 5:
			System.err.println("handleResult====9");
			String msg = isOk ? "play ok: " : "play fail: ";
			msg += resultData + "\n";
			break;

		case 6:
			System.err.println("handleResult====10");
			break;
		case 20:
			handleSkus(isOk, resultData);
			break;
		case 23:
			handleLink(isOk, resultData);
			break;
		case 24:
			handleLogin(isOk, resultData, "QUERY");
			break;
		case 29:
			handleLogin(isOk, resultData, "LOGIN");
			break;

		default:
			System.err.println("handleResult====11");

			break;
		}

	}

}
