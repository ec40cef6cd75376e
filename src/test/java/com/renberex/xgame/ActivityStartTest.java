/*
 * Drives XGameMainActivity through ShellTestBase's start helper and Robolectric shadows, checking
 * what the engine and SDK modules receive: the deep link's query, the permission dialog with its
 * retry or settings answer, signal-strength reports, lifecycle events reaching adjust and fmod,
 * and key, focus, touch and accelerometer input reaching native calls recorded in Calls.
 * Assertions read Calls by prefix. The lifecycle test clears Calls first so that start's own calls
 * are not counted. Two private helpers set the display rotation and push one accelerometer event
 * to the registered listeners.
 */
package com.renberex.xgame;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.dh.framework.widget.DHPermissionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

import standin.Calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The activity's start, lifecycle and input. */
@RunWith(RobolectricTestRunner.class)
public class ActivityStartTest extends ShellTestBase {

	@Test
	public void startKeepsDeepLinkAsksPermissionsSendsDbmAndShowsFlashView() throws Exception {
		// Denying before start makes the activity add its permission dialog while it is created.
		shadowOf(app).denyPermissions(PHONE_AND_STORAGE);
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("shadowlight://open?code=7&from=mail")));

		// Only the query part of the deep link is kept for the engine.
		assertEquals("code=7&from=mail", XGameJNIHelper.getOpenSchemeStr());
		assertEquals(1, Calls.find("gcloudvoice init").size());
		assertNotNull(activity.getFragmentManager().findFragmentByTag("permission_dialog"));
		waitFor("native onDBMChanged [\"WIFI\",\"-50\"]");
		assertEquals("-50", XGameJNIHelper.getNetWorkDBM());
		// An LTE reading whose text has no number at the tenth place reports 0.
		TelephonyManager phone = app.getSystemService(TelephonyManager.class);
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		shadowOf(phone).setSignalStrength(new SignalStrength());
		waitFor("native onDBMChanged [\"MOBILE\",\"0\"]");

		assertTrue(((DialogFragment) activity.getFragmentManager().findFragmentByTag("flashview_dialog")).getDialog().isShowing());
		// Removal goes through the main thread, so idle() runs it before the fragment is looked up
		// again.
		XGameJNIHelper.removeFlashViewJNI();
		idle();
		assertNull(activity.getFragmentManager().findFragmentByTag("flashview_dialog"));
	}

	@Test
	public void permissionDialogOnlyForMissingPermissionsAndItsAnswers() {
		// With no denial set up, start adds no permission dialog.
		start(null);
		assertNull(activity.getFragmentManager().findFragmentByTag("permission_dialog"));

		shadowOf(app).denyPermissions(PHONE_AND_STORAGE);
		start(null);
		DHPermissionDialog dialog = (DHPermissionDialog) activity.getFragmentManager().findFragmentByTag("permission_dialog");
		int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

		// Denied but may be asked again: retry. Denied for good: the settings page.
		for (String permission : PHONE_AND_STORAGE) {
			shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
		}
		dialog.onRequestPermissionsResult(0x100, PHONE_AND_STORAGE, denied);
		assertEquals("Next", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Dropping the rationale for only the first permission is enough to switch the button from
		// Next to Settings.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE_AND_STORAGE[0], false);
		dialog.onRequestPermissionsResult(0x100, PHONE_AND_STORAGE, denied);
		assertEquals("Settings", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// An interrupted request answers with no results.
		activity.onRequestPermissionsResult(1, new String[0], new int[0]);

		shadowOf(app).grantPermissions(PHONE_AND_STORAGE);
		// 0 is PERMISSION_GRANTED; once everything is granted, the dialog removes itself after the
		// main looper idles.
		dialog.onRequestPermissionsResult(0x100, PHONE_AND_STORAGE, new int[] {0, 0, 0});
		idle();
		assertNull(activity.getFragmentManager().findFragmentByTag("permission_dialog"));
	}

	@Test
	public void lifecycleReachesSdkAndInputReachesEngine() {
		start(null);
		// Clears the calls made during start so the counts below see only the lifecycle steps.
		Calls.clear();
		controller.pause();
		assertEquals(1, Calls.find("adjust onPause").size());
		// Going through stop, restart and start back to resume reports exactly one onResume to
		// adjust.
		controller.stop().restart().start().resume();
		assertEquals(1, Calls.find("adjust onResume").size());
		controller.newIntent(new Intent(Intent.ACTION_VIEW));
		activity.onActivityResult(7, 0, null);
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		activity.onBackPressed();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onWindowFocusChanged(false);
		long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		sendAcceleration(0f, 0f, SensorManager.STANDARD_GRAVITY);
		assertEquals(1, Calls.find("native onKeyBack").size());
		assertEquals(1, Calls.find("native onWindowLostFocus").size());
		assertEquals("native onTouchEvent [0,0,10.0,20.0]", Calls.find("native onTouchEvent").get(0));
		// One gravity on z with no rotation comes out as -1.0: each axis is divided by standard
		// gravity and negated, giving -0.0 for the zero axes.
		assertEquals("native onSensorChanged [-0.0,-0.0,-1.0]", Calls.find("native onSensorChanged").get(0));

		// Destroy closes fmod and kills the process; the shadow only records the kill, so the test
		// keeps running.
		controller.pause().stop().destroy();
		assertEquals(1, Calls.find("fmod close").size());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Axes follow the screen's rotation, in g; at most one event every 100 ms is passed on. */
	@Test
	public void accelerationIsTurnedWithTheScreenAndThrottled() {
		start(null);
		float g = SensorManager.STANDARD_GRAVITY;
		// Waits past the 100 ms throttle window so that the first event below is passed on.
		idleFor(200);
		sendAcceleration(g, 2 * g, 3 * g);
		// Sent in the same window as the previous event, this one is dropped, so only three of the
		// four events are recorded.
		sendAcceleration(g, g, g);
		idleFor(150);
		// At 90 degrees, [1,2,3] g is reported as [2,-1,-3]: x takes y, y takes minus x, and z is
		// negated as before.
		rotate(Surface.ROTATION_90);
		sendAcceleration(g, 2 * g, 3 * g);
		idleFor(150);
		// At 270 degrees the x and y signs flip relative to 90 degrees, giving [-2,1,-3].
		rotate(Surface.ROTATION_270);
		sendAcceleration(g, 2 * g, 3 * g);
		List<String> events = Calls.find("native onSensorChanged");
		assertEquals(3, events.size());
		assertEquals("native onSensorChanged [-1.0,-2.0,-3.0]", events.get(0));
		assertEquals("native onSensorChanged [2.0,-1.0,-3.0]", events.get(1));
		assertEquals("native onSensorChanged [-2.0,1.0,-3.0]", events.get(2));
	}

	private void rotate(int rotation) {
		shadowOf(((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(rotation);
	}

	private void sendAcceleration(float x, float y, float z) {
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Builds one event on the default accelerometer and delivers it to every listener
		// registered with the shadow sensor manager.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] {x, y, z}).build());
	}
}
