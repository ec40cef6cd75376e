package com.dh.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renberex.xgame.XGameMainActivity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Calls;
import standin.SdkServer;

/**
 * Runs the app as the engine would: the server stand-in, the main activity, and waits that run the
 * main looper while HTTP answers come back.
 */
public final class GameRun {

	private GameRun() {
	}

	/** Starts the app on a new device (its own ANDROID_ID, so the server knows it not yet). */
	public static XGameMainActivity start() {
		SdkServer.start();
		Calls.clear();
		newDevice();
		return Robolectric.buildActivity(XGameMainActivity.class).setup().get();
	}

	public static void newDevice() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				UUID.randomUUID().toString());
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out; calls: " + Calls.lines());
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the count-th recorded line with the prefix and returns its arguments. */
	public static JsonArray await(final String prefix, final int count) {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Calls.find(prefix).size() >= count;
			}
		});
		List<String> lines = Calls.find(prefix);
		String line = lines.get(count - 1);
		return JsonParser.parseString(line.substring(prefix.length()).trim()).getAsJsonArray();
	}

	/** The first argument of the count-th line, a JSON text itself (what the engine receives). */
	public static JsonObject engine(String prefix, int count) {
		return JsonParser.parseString(await(prefix, count).get(0).getAsString()).getAsJsonObject();
	}

	/** The parameters of the count-th request to the server path. */
	public static JsonObject server(String path, int count) {
		return await("server " + path, count).get(0).getAsJsonObject();
	}
}
