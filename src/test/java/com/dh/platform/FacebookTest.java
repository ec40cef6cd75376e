/*
 * Facebook login and logout through DHPlatform, after setting dh_signinType in the framework conf
 * bundle to the FACEBOOK login type. The callback records each result as
 * "requestCode,resultCode,data", and GameRun.until runs the main looper until results arrive. The
 * first login must succeed with SdkServer's token for the account and send channel 2 and the
 * Facebook id to /login. Setting dh_appId to 4040 makes the server refuse the kept token, so a
 * second login runs the Facebook sign-in again and fails. finally restores appId and login type
 * for later tests.
 */
package com.dh.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.platform.channel.Channels;
import com.dh.platform.utils.PlatformUtils;
import com.facebook.AccessToken;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renberex.xgame.XGameMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Calls;
import standin.SdkServer;

/**
 * Login type 2 (dh_signinType) makes Facebook the login union; its login goes through the
 * Facebook sign-in and on to the DH server, its logout signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	@Test
	public void facebookLoginAndLogout() {
		XGameMainActivity act = GameRun.start();
		Bundle conf = DHFramework.getInstance().getConf(act).DATA;
		conf.putInt("dh_signinType", Channels.LoginType.FACEBOOK);
		final List<String> results = new ArrayList<String>();
		IDHSDKCallback cb = new IDHSDKCallback() {
			@Override
			public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
				results.add(requestCode + "," + resultCode + "," + resultData);
			}
		};
		try {
			DHPlatform.getInstance().init(act, cb);
			// Results from init are dropped, so index 0 is the login's.
			results.clear();
			DHPlatform.getInstance().login(act, cb);
			GameRun.until(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return !results.isEmpty();
				}
			});
			assertTrue(results.get(0), results.get(0).startsWith("1,0,"));
			// substring(4) skips the four characters "1,0," and leaves the JSON data.
			JsonObject login = JsonParser.parseString(results.get(0).substring(4)).getAsJsonObject();
			assertEquals(SdkServer.tokenOf(login.get("accountid").getAsString()), login.get("token").getAsString());
			JsonObject request = GameRun.server("/login", 1);
			assertEquals("2", request.get("channel").getAsString());
			assertEquals(request.get("facebookid").getAsString(),
					JsonParser.parseString(login.get("memo").getAsString()).getAsJsonObject().get("id").getAsString());
			assertEquals(2, PlatformUtils.getLoginType(act));

			// The DH server refuses the kept token's login: the Facebook login runs again.
			conf.putInt("dh_appId", 4040);
			DHPlatform.getInstance().login(act, cb);
			GameRun.until(() -> results.size() == 2);
			// Two recorded sign-in calls, one for each login.
			assertEquals(2, Calls.find("facebook LoginManager.logInWithReadPermissions").size());
			assertTrue(results.get(1), results.get(1).startsWith("1,1,"));

			DHPlatform.getInstance().logout(act, cb);
			// Logout reports request code 4 and clears the current Facebook access token.
			assertEquals("4,0,facebook logout", results.get(2));
			assertNull(AccessToken.getCurrentAccessToken());
		} finally {
			conf.putInt("dh_appId", 1001);
			conf.putInt("dh_signinType", Channels.LoginType.JCODE);
		}
	}
}
