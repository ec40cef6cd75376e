/*
 * Sets up Robolectric tests of XGameMainActivity. Before each test, a JUnit hook empties Calls,
 * grants the phone and storage permissions and makes Wi-Fi at -50 dBm the active network. start
 * then builds and runs the activity through its lifecycle. waitFor and findWebView let tests wait
 * for recorded lines and reach the page view.
 */
package com.renberex.xgame;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

import standin.Calls;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts XGameMainActivity as the launcher would, on Wi-Fi at -50 dBm, with an accelerometer and
 * the phone and storage permissions granted.
 */
abstract class ShellTestBase {
	static final String[] PHONE_AND_STORAGE = {Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	Application app;
	ActivityController<XGameMainActivity> controller;
	XGameMainActivity activity;

	@Before
	public void network() {
		// Calls is static, so clearing it first keeps waitFor from matching lines left by an
		// earlier test.
		Calls.clear();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(PHONE_AND_STORAGE);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setRssi(-50);
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
	}

	XGameMainActivity start(Intent intent) {
		controller = intent == null ? Robolectric.buildActivity(XGameMainActivity.class)
				: Robolectric.buildActivity(XGameMainActivity.class, intent);
		activity = controller.create().get();
		// The accelerometer is added after create, because the SensorManager comes from the
		// created activity, and before start, so it exists for the later lifecycle steps.
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller.start().postCreate(null).resume().visible();
		// Runs main-looper tasks due within 300 ms of simulated time, such as delayed posts made
		// during resume.
		idleFor(300);
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper until a recorded line starts with prefix (work from other threads). */
	static String waitFor(String prefix) throws InterruptedException {
		// Up to 1000 rounds of idling plus a 20 ms sleep, about 20 s of wall time, give background
		// threads time to post their results to the main looper.
		for (int i = 0; i < 1000; i++) {
			idle();
			if (!Calls.find(prefix).isEmpty()) {
				return Calls.find(prefix).get(0);
			}
			Thread.sleep(20);
		}
		fail("never recorded: " + prefix + " in " + Calls.lines());
		// fail throws, so this return only satisfies the compiler.
		return null;
	}

	/**
	 * Depth-first search in child order: returns the first WebView found, or null if none is
	 * found.
	 */
	static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = findWebView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
