/*
 * Runs DHServer against the local SdkServer: it saves stale port addresses, checks that DHUrl
 * builds URLs from them, then fetches fresh addresses and the app config and checks that both are
 * stored. The fetches answer on the callback asynchronously, so each step waits through
 * awaitAnswers until the answers list reaches the expected size.
 */
package com.dh.server;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.dh.framework.callback.DHHttpCallBack;
import com.dh.framework.utils.DHSPUtils;
import com.dh.platform.GameRun;
import com.dh.server.entities.DHAppCfg;
import com.dh.server.entities.DHPortAddress;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SdkServer;

/**
 * DHServer's fetches: port addresses replace the saved ones, so later URLs use them; the app
 * config is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class DHServerTest {

	@Test
	public void portAddressesAndAppConfig() {
		SdkServer.start();
		Context app = RuntimeEnvironment.getApplication();
		DHPortAddress stale = new DHPortAddress();
		stale.sdkUrl = "http://127.0.0.1:9/";
		stale.payUrl = "http://127.0.0.1:9/";
		// Saved first so the later change of host and port shows that initPortAddress replaced the
		// stored addresses.
		stale.savePortAddress(app);
		assertEquals("http://127.0.0.1:9/japancode", DHUrl.japanCodeUrl(app));

		final List<String> answers = new ArrayList<String>();
		DHHttpCallBack<String> cb = new DHHttpCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				answers.add(t);
			}
		};
		DHServer.getInstance().initPortAddress(app, cb);
		awaitAnswers(answers, 1);
		assertEquals("http://127.0.0.1:18321/japancode", DHUrl.japanCodeUrl(app));
		assertEquals("http://127.0.0.1:18321/order", DHUrl.getRequestOrderUrl(app));
		DHServer.getInstance().initAppCfg(app, cb);
		awaitAnswers(answers, 2);
		// The config is read back as saved JSON; with "{}" as the default, a missing save fails on
		// the field reads below rather than in parsing.
		JsonObject cfg = JsonParser.parseString(DHSPUtils.getInstance(app).getString(DHAppCfg.KEY_APP_CFG, "{}"))
				.getAsJsonObject();
		assertEquals(1001, cfg.get("appid").getAsInt());
		assertEquals(1, cfg.get("openPay").getAsInt());
	}

	/**
	 * Waits through GameRun.until for exactly count answers; the check uses ==, so it is met only
	 * when the list holds that many.
	 */
	private static void awaitAnswers(final List<String> answers, final int count) {
		GameRun.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return answers.size() == count;
			}
		});
	}
}
