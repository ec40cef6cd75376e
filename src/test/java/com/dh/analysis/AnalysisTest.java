/*
 * Robolectric tests that game events and lifecycle calls reach the analysis channels (Adjust,
 * TalkingData and the probe channel) through DHAnalysis, judged by the lines recorded in Calls.
 * Tests change the shared framework config Bundle in place, so keepConf copies it before each test
 * and restoreConf puts it back and unloads the channel afterwards. useChannel picks a channel by
 * name for the next DHAnalysis call. startGame and submit run the main looper so posted work has
 * finished before assertions read Calls.
 */
package com.dh.analysis;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.dh.analysis.channel.adjust.Application;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.renberex.xgame.XGameJNIHelper;
import com.renberex.xgame.XGameMainActivity;
import com.renberex.xgame.sdk.XGameSDKHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

	/**
	 * Snapshot of the config taken before each test, put back by restoreConf.
	 */
	private Bundle saved;
	private final List<String> results = new ArrayList<String>();
	/**
	 * Each init result becomes one "requestCode resultCode resultData" line, e.g. "0 0 operation
	 * ok".
	 */
	private final IDHSDKCallback callback = (requestCode, resultCode, resultData) ->
			results.add(requestCode + " " + resultCode + " " + resultData);

	/**
	 * Returns the live config Bundle, not a copy, so a put here changes what the code under test
	 * reads.
	 */
	private static Bundle conf() {
		return DHFramework.getInstance().getConf(RuntimeEnvironment.getApplication()).DATA;
	}

	@Before
	public void keepConf() {
		// A copy is needed because conf() is then changed in place by the test.
		saved = new Bundle(conf());
	}

	@After
	public void restoreConf() throws Exception {
		// Clearing first also removes keys a test added, such as dh_eng, which putAll alone would
		// leave behind.
		conf().clear();
		conf().putAll(saved);
		// Without this the channel loaded under a test's config would carry over into the next
		// test.
		dropChannel();
	}

	/** DHAnalysis keeps its first channel; dropping it lets the next call load the configured one. */
	private static void dropChannel() throws Exception {
		// The field is private, so it is reached by reflection and made accessible before being
		// set to null.
		Field field = DHAnalysis.class.getDeclaredField("channelAnalysis");
		field.setAccessible(true);
		field.set(DHAnalysis.getInstance(), null);
	}

	private static void useChannel(String name) throws Exception {
		conf().putString("dh_analysisName", name);
		dropChannel();
	}

	private static ActivityController<XGameMainActivity> startGame() {
		// setup runs the activity through create, start and resume; idle then runs the tasks they
		// posted to the main looper.
		ActivityController<XGameMainActivity> controller = Robolectric.buildActivity(XGameMainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Start-up events are cleared so assertions see only what the test itself causes.
		Calls.clear();
		return controller;
	}

	private static void submit(String json) {
		XGameJNIHelper.submitExtendDataJNI(json);
		// Runs whatever the submit posted to the main looper, so its calls are recorded before the
		// test reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Arguments come in key, value pairs: map("uid", "acc9", "level", 7) gives uid=acc9 and
		// level=7; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return map;
	}

	/** The tokens of the Adjust events recorded since the last clear. */
	private static List<String> adjustTokens() {
		List<String> tokens = new ArrayList<String>();
		for (String line : Calls.find("adjust trackEvent "))
			tokens.add(line.split("\"")[1]);
		return tokens;
	}

	@Test
	public void appStartStartsAdjustAndTracksStartEvents() {
		// Recorded while Robolectric created the application for this test.
		assertTrue(Calls.lines().contains("adjust onCreate [\"shadowlight01\",\"production\",\"SUPRESS\",true,true]"));
		assertTrue(adjustTokens().contains("ApplicationOnCreateEnd"));

		Calls.clear();
		// A second activity start, after clearing, shows the activity-side start events apart from
		// the application-side ones asserted above.
		Robolectric.buildActivity(XGameMainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(adjustTokens().containsAll(Arrays.asList(
				"ActivityOnCreateStart", "SDKInitStart", "SDKInitEnd", "ActivityOnCreateEnd")));
		// The analysis plugin's init starts Adjust again from dh_adjustToken.
		assertTrue(Calls.lines().contains("adjust onCreate [\"shadowlight01\",\"production\",null,false,false]"));
	}

	@Test
	public void engModeStartsAdjustInSandbox() {
		conf().putBoolean("dh_eng", true);
		conf().putBoolean("dh_log", true);
		Calls.clear();
		Application proxy = new Application();
		proxy.attachProxyBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
		proxy.onProxyCreate(RuntimeEnvironment.getApplication());
		assertEquals(Arrays.asList("adjust onCreate [\"shadowlight01\",\"sandbox\",\"VERBOSE\",true,true]"),
				Calls.find("adjust "));
	}

	@Test
	public void gameEventsReachAdjust() {
		startGame();
		// The first two events are pays through two different sdk names; both must reach Adjust as
		// pay events.
		submit("{\"sdk\":\"appsflyerSDK\",\"submitType\":\"pay\",\"revenue\":\"499\",\"currency\":\"JPY\"}");
		submit("{\"sdk\":\"adtracking\",\"submitType\":\"pay\",\"revenue\":\"120\",\"contentType\":\"gem\",\"contentId\":\"g1\"}");
		for (String type : new String[] {"login", "turtorial", "createRole", "signup"})
			submit("{\"sdk\":\"adtracking\",\"submitType\":\"" + type + "\",\"sdkUserId\":\"u1\"}");
		submit("{\"sdk\":\"appsflyerSDK\",\"submitType\":\"Login\",\"dAccountID\":\"acc9\"}");

		List<String> lines = Calls.find("adjust trackEvent ");
		// A pay event goes under dh_eventName's token; a missing order id arrives as the text "null".
		assertEquals("adjust trackEvent [\"payevent001\",499.0,\"JPY\",\"null\"]", lines.get(0));
		// With no currency given the event is priced in USD, and the order id is contentType, then
		// "XGAME", then digits that vary from run to run, so a pattern is used.
		assertTrue(lines.get(1), lines.get(1).matches("adjust trackEvent \\[\"payevent001\",120\\.0,\"USD\",\"gemXGAME\\d+\"\\]"));
		// Other submit types pass through as their own tokens, spelled as sent ("turtorial").
		assertEquals(Arrays.asList("payevent001", "payevent001", "login", "turtorial", "createRole", "signup", "Login"),
				adjustTokens());
	}

	@Test
	public void lifecycleReachesChannel() throws Exception {
		ActivityController<XGameMainActivity> controller = startGame();
		// Pausing and resuming the activity must forward exactly onPause and then onResume to the
		// Adjust channel.
		controller.pause().resume();
		assertEquals(Arrays.asList("adjust onPause []", "adjust onResume []"), Calls.find("adjust "));

		useChannel("probe");
		// With the probe channel loaded, the SDK helper's onCreate must call the channel's
		// sendDeepLink.
		XGameSDKHelper.getInstance().onCreate();
		assertEquals(Arrays.asList("probe sendDeepLink []"), Calls.find("probe "));
	}

	@Test
	public void talkingDataChannel() throws Exception {
		ActivityController<XGameMainActivity> controller = startGame();
		useChannel("talkingdata");
		// This init's result is the one "0 0 operation ok" line that results holds at the end.
		DHAnalysis.getInstance().init(controller.get(), callback);
		submit("{\"sdk\":\"appsflyerSDK\",\"submitType\":\"Login\",\"dAccountID\":\"acc9\"}");
		submit("{\"sdk\":\"adtracking\",\"submitType\":\"pay\",\"revenue\":\"120\",\"contentType\":\"gem\",\"contentId\":\"g1\",\"currency\":\"JPY\"}");
		DHAnalysis.getInstance().trackEvent(controller.get(), "paySuccess", map("orderId", "o1"));
		DHAnalysis.getInstance().trackEvent(controller.get(), "levelup", map("uid", "acc9", "level", 7, "gameServer", "s1"));
		submit("{\"sdk\":\"adtracking\",\"submitType\":\"turtorial\"}");
		controller.pause();

		assertEquals(Arrays.asList("0 0 operation ok"), results);
		List<String> lines = Calls.find("talkingdata ");
		// The charge request names the product by contentId, priced in yuan from fen.
		assertTrue(lines.get(4), lines.get(4).matches(
				"talkingdata onChargeRequest \\[\"gemXGAME\\d+\",\"g1\",1\\.2,\"JPY\",0\\.0,null\\]"));
		lines.remove(4);
		assertEquals(Arrays.asList(
				"talkingdata init [\"TDSHADOWLIGHT\",\"google\"]",
				"talkingdata setAccount [\"acc9\"]",
				"talkingdata setAccountType [\"acc9\",\"ANONYMOUS\"]",
				"talkingdata onEvent [\"Login\",{}]",
				"talkingdata onChargeSuccess [\"o1\"]",
				"talkingdata setAccount [\"acc9\"]",
				"talkingdata setLevel [\"acc9\",7]",
				"talkingdata setGameServer [\"acc9\",\"s1\"]",
				"talkingdata onEvent [\"turtorial\",{\"turtorial\":\"end\"}]",
				"talkingdata onPause []"), lines);
	}

	@Test
	public void talkingDataDropsChargesAndAccountsWithoutIds() throws Exception {
		// A bare Activity with no game started is enough here, as only the channel calls are
		// checked.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		useChannel("talkingdata");
		Calls.clear();
		// Each event lacks an id: a pay with no orderId, a paySuccess with an empty orderId and a
		// login with an empty uid, so none may reach TalkingData.
		DHAnalysis.getInstance().trackEvent(activity, "pay", map("revenue", 120, "contentId", "g1"));
		DHAnalysis.getInstance().trackEvent(activity, "paySuccess", map("orderId", ""));
		DHAnalysis.getInstance().trackEvent(activity, "login", map("uid", "", "level", 3));
		assertEquals(new ArrayList<String>(), Calls.find("talkingdata "));
	}

	@Test
	public void adjustPayWithoutRevenueThrows() {
		final Activity activity = Robolectric.buildActivity(Activity.class).get();
		// Under the restored config the adjust channel handles this pay, and a pay with no revenue
		// throws NumberFormatException instead of being sent.
		assertThrows(NumberFormatException.class,
				() -> DHAnalysis.getInstance().trackEvent(activity, "pay", map("orderId", "o1")));
	}

	@Test
	public void initFailsWithoutMatchingChannel() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		useChannel("adjust");
		// This call loads the adjust channel, which the next init then finds still in place.
		DHAnalysis.getInstance().trackEvent(activity, "x", map());
		// The adjust channel stays loaded, and its class name does not contain "talkingdata".
		conf().putString("dh_analysisName", "talkingdata");
		DHAnalysis.getInstance().init(activity, callback);
		conf().remove("dh_analysisName");
		DHAnalysis.getInstance().init(activity, callback);
		useChannel("nosuch");
		DHAnalysis.getInstance().init(activity, callback);
		// Expected results in order: adjust loaded while talkingdata is configured, no
		// dh_analysisName at all, and a name with no channel behind it.
		assertEquals(Arrays.asList("0 1 operation fail", "0 1 init params fail", "0 1 operation fail"), results);
	}
}
