/*
 * Drives the jcode login and the quick-login codes through XGameJNIHelper as the engine does.
 * Results for the engine are read with GameRun.engine and GameRun.await, which wait until enough
 * matching lines are recorded in Calls, and the parameters the server got are read with
 * GameRun.server. Each test starts on a new device, so the server does not know it yet. Failure
 * cases change dh_appId or the saved sdk url, and the appId is restored in finally for later
 * tests.
 */
package com.dh.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHSPUtils;
import com.dh.platform.channel.jcode.DHPlatform2jcode;
import com.dh.server.entities.DHPortAddress;
import com.google.gson.JsonObject;
import com.renberex.xgame.XGameJNIHelper;
import com.renberex.xgame.XGameMainActivity;
import com.renberex.xgame.sdk.DHSDKCallback;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.Calls;
import standin.SdkServer;

/**
 * The jcode device-code login, its replay and logout, and the quick-login codes,
 * driven through XGameJNIHelper as the engine does.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void loginReplayAndLogout() {
		GameRun.start();
		XGameJNIHelper.openLoginJNI("");
		JsonObject login = GameRun.engine("native DHLoginResult", 1);
		assertEquals(1, login.get("result").getAsInt());
		assertEquals(SdkServer.tokenOf(login.get("accountID").getAsString()), login.get("token").getAsString());
		assertFalse(login.get("token").getAsString().isEmpty());
		assertEquals(1, login.get("regionID").getAsInt());
		// No message logged during the login may contain the token.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, String.valueOf(item.msg).contains(login.get("token").getAsString()));
		}

		// checkToken returns 0 while a login is kept and replays it to the engine as a second
		// DHLoginResult with the same token and account; after logout it returns 1.
		assertEquals(0, XGameJNIHelper.checkToken());
		JsonObject replay = GameRun.engine("native DHLoginResult", 2);
		assertEquals(login.get("token"), replay.get("token"));
		assertEquals(login.get("accountID"), replay.get("accountID"));

		XGameJNIHelper.openLogOutJNI();
		assertEquals(1, GameRun.await("native DHLogoutResult", 1).get(0).getAsInt());
		assertEquals(1, XGameJNIHelper.checkToken());

		// A login result without a region still reaches the game.
		new DHSDKCallback().onDHSDKResult(29, 0, "{\"accountid\":\"7\",\"token\":\"t\"}");
		assertEquals("7", GameRun.engine("native DHLoginResult", 3).get("accountID").getAsString());
	}

	@Test
	public void serverErrorGivesFailedLogin() {
		XGameMainActivity act = GameRun.start();
		Bundle conf = DHFramework.getInstance().getConf(act).DATA;
		conf.putInt("dh_appId", 4040);
		try {
			// The request to /japancode is expected to carry appid 4040, so the changed value is
			// used after this initLogin; finally calls it again after restoring 1001.
			DHPlatform2jcode.getInstance().initLogin(act, null);
			XGameJNIHelper.openLoginJNI("");
			assertEquals(0, GameRun.engine("native DHLoginResult", 1).get("result").getAsInt());
			assertEquals("4040", GameRun.server("/japancode", 1).get("appid").getAsString());
		} finally {
			conf.putInt("dh_appId", 1001);
			DHPlatform2jcode.getInstance().initLogin(act, null);
		}
	}

	/** An answer that is no JSON fails the login too. */
	@Test
	public void unreadableAnswerGivesFailedLogin() throws Exception {
		XGameMainActivity act = GameRun.start();
		HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		busy.createContext("/", exchange -> {
			byte[] page = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		busy.start();
		try {
			// Waits until startup has saved its port address, so the address written next is the
			// one the login uses.
			GameRun.until(() -> DHSPUtils.getInstance(act).getString("dh_port_sdkurl", null) != null);
			DHPortAddress address = new DHPortAddress();
			// The local server answers every path with status 200 and an HTML page.
			address.sdkUrl = "http://127.0.0.1:" + busy.getAddress().getPort() + "/";
			address.savePortAddress(act);
			XGameJNIHelper.openLoginJNI("");
			assertEquals(0, GameRun.engine("native DHLoginResult", 1).get("result").getAsInt());
		} finally {
			busy.stop(0);
		}
	}

	@Test
	public void quickLoginCodes() {
		GameRun.start();
		XGameJNIHelper.openLoginJNI("");
		JsonObject login = GameRun.engine("native DHLoginResult", 1);
		// The quick-login code is the account field of the login result.
		String code = login.get("account").getAsString();

		XGameJNIHelper.getQuickLoginCode();
		JsonObject got = GameRun.engine("native onGetQuickLoginCode", 1);
		assertEquals("0", got.get("status").getAsString());
		assertEquals(code, got.get("quick_code").getAsString());

		XGameJNIHelper.checkQuickLoginCode();
		// With no password set yet, the check succeeds (status 0) but reports success "0" and
		// returns the code as info.
		JsonObject unset = GameRun.engine("native onCheckQuickLoginCode", 1);
		assertEquals("0", unset.get("status").getAsString());
		assertEquals("0", unset.get("success").getAsString());
		assertEquals(code, unset.get("info").getAsString());

		String codeAndPwd = "{\"account\":\"" + code + "\",\"pwd\":\"kage2024\"}";
		XGameJNIHelper.setQuickLoginCodePwd(codeAndPwd);
		assertEquals("0", GameRun.engine("native onSetQuickLoginCodePwd", 1).get("status").getAsString());
		XGameJNIHelper.checkQuickLoginCode();
		// After the password is set the check reports success "1".
		assertEquals("1", GameRun.engine("native onCheckQuickLoginCode", 2).get("success").getAsString());

		// another device takes the account over with code and password
		GameRun.newDevice();
		// newDevice gave a new ANDROID_ID, and binding with code and password must yield the first
		// device's accountID.
		XGameJNIHelper.bindQuickLoginCode(codeAndPwd);
		JsonObject bound = GameRun.engine("native onBindQuickLoginCode", 1);
		assertEquals("0", bound.get("status").getAsString());
		assertEquals(login.get("accountID"), bound.get("accountID"));
	}

	@Test
	public void quickLoginCodeFailures() {
		final XGameMainActivity act = GameRun.start();
		XGameJNIHelper.getQuickLoginCode();
		// Before any login, getting a code fails with status "1".
		assertEquals("1", GameRun.engine("native onGetQuickLoginCode", 1).get("status").getAsString());

		XGameJNIHelper.openLoginJNI("");
		String code = GameRun.engine("native DHLoginResult", 1).get("account").getAsString();
		// A code that is not this account's, so setting its password fails.
		XGameJNIHelper.setQuickLoginCodePwd("{\"account\":\"NOT" + code + "\",\"pwd\":\"kage2024\"}");
		assertEquals("1", GameRun.engine("native onSetQuickLoginCodePwd", 1).get("status").getAsString());
		XGameJNIHelper.setQuickLoginCodePwd("{\"account\":\"" + code + "\",\"pwd\":\"kage2024\"}");
		// Waited for only so the password is set before binding with a wrong one.
		GameRun.await("native onSetQuickLoginCodePwd", 2);
		XGameJNIHelper.bindQuickLoginCode("{\"account\":\"" + code + "\",\"pwd\":\"wrong\"}");
		assertEquals("1", GameRun.engine("native onBindQuickLoginCode", 1).get("status").getAsString());

		// the server out of reach: its saved port address names a closed port
		GameRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DHSPUtils.getInstance(act).getString("dh_port_sdkurl", null) != null;
			}
		});
		DHPortAddress dead = new DHPortAddress();
		// Nothing is expected to answer on port 9 of the local host, so the check fails with
		// status "1".
		dead.sdkUrl = "http://127.0.0.1:9/";
		dead.savePortAddress(act);
		XGameJNIHelper.checkQuickLoginCode();
		assertEquals("1", GameRun.engine("native onCheckQuickLoginCode", 1).get("status").getAsString());
	}
}
