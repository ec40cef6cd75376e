/*
 * Checks the values XGameJNIHelper reports to the engine after the activity starts, each set up
 * through a Robolectric shadow: battery, memory and disk sizes, device and locale facts, network
 * type, location and vibration, a QR code written to a file and read back from fake camera frames,
 * ping results, and the LeBian update outcome. Results meant for the engine appear as native calls
 * in Calls, read by prefix, and waitFor is used where they do not arrive at once. The last test
 * also scans every live thread until no run method of a class nested in XGameMainActivity remains
 * on a stack.
 */
package com.renberex.xgame;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.excelliance.lbsdk.LebianSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renberex.xgame.qrcode.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Locale;

import standin.Calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device facts, location, vibration, QR codes, ping and the LeBian update. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest extends ShellTestBase {

	@Test
	public void deviceFactsReachTheEngine() {
		start(null);
		// A level of 45 on a scale of 90 gives the 50 percent expected below.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS,
				BatteryManager.BATTERY_STATUS_CHARGING).putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 90));
		assertEquals(BatteryManager.BATTERY_STATUS_CHARGING, XGameJNIHelper.getBatteryState());
		assertEquals(50f, XGameJNIHelper.getBatteryPercent(), 0.01f);

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 4 GiB total and 1.5 GiB available; the helpers report them in MiB, as 4096 and 1536.
		memory.totalMem = 4L << 30;
		memory.availMem = 3L << 29;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// With Robolectric's 4096-byte block, 2^19 blocks make 2048 MiB of disk and 2^17 available
		// blocks make 512 MiB; the free count of 2^18 is not the one the available size uses.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 19, 1 << 18, 1 << 17);
		assertEquals("4096 1536 2048 512", XGameJNIHelper.getTotalMemory() + " " + XGameJNIHelper.getAvailMemory() + " "
				+ XGameJNIHelper.getTotalDiskSize() + " " + XGameJNIHelper.getDeviceAvailableDiskSize());
		assertTrue(XGameJNIHelper.getApplicationUsedMemory() > 0);

		assertEquals("Android", XGameJNIHelper.getDeviceSystemName());
		assertFalse(XGameJNIHelper.getDeviceSystemVersion().isEmpty() || XGameJNIHelper.getDeviceModel().isEmpty());
		String uuid = XGameJNIHelper.getDeviceUUID();
		// The UUID has the 36-character hex-and-dash form and stays the same on a second call.
		assertTrue(uuid.matches("[0-9a-f-]{36}") && uuid.equals(XGameJNIHelper.getDeviceUUID()));
		assertEquals(activity.getResources().getDisplayMetrics().densityDpi, XGameJNIHelper.getDeviceDPI());
		assertTrue(XGameJNIHelper.getDeviceResolution().matches("\\d+\\.\\d+"));
		assertNotEquals(0, XGameJNIHelper.getCPUMaxFreqKHz());
		assertEquals(Locale.getDefault().getLanguage() + Locale.getDefault().getCountry(),
				XGameJNIHelper.getSystemLanguage() + XGameJNIHelper.getSystemLocation());
		assertFalse(XGameJNIHelper.getSDKDeviceID().isEmpty());
		assertEquals("1058 1058 1.3.0 541", XGameJNIHelper.getChannelID() + " " + XGameJNIHelper.getPublishChannel() + " "
				+ XGameJNIHelper.getAppVersion() + " " + XGameJNIHelper.getLeBianVersion());
		assertEquals("0 1", XGameJNIHelper.isIntalledX("jp.co.shadow.light") + " " + XGameJNIHelper.isIntalledX("com.facebook.katana"));
	}

	/** 0 none, 1 Wi-Fi, 2/3/4 for 2G/3G/4G, 5 other mobile. */
	@Test
	public void networkTypesByConnection() {
		start(null);
		// The default connection here is Wi-Fi, hence 1.
		assertEquals(1, XGameJNIHelper.getNetworkTypes());
		int[][] cases = {{TelephonyManager.NETWORK_TYPE_EDGE, 2}, {TelephonyManager.NETWORK_TYPE_HSPA, 3},
				{TelephonyManager.NETWORK_TYPE_LTE, 4}, {TelephonyManager.NETWORK_TYPE_NR, 5}};
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		for (int[] c : cases) {
			shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					ConnectivityManager.TYPE_MOBILE, c[0], true, NetworkInfo.State.CONNECTED));
			assertEquals(c[1], XGameJNIHelper.getNetworkTypes());
		}
		// No active network gives type 0.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(0, XGameJNIHelper.getNetworkTypes());
	}

	/** Without permission: a failure; with location off: the settings page, then updates. */
	@Test
	public void locationAndVibration() {
		start(null);
		XGameJNIHelper.startLocation();
		// Without the fine location permission the engine gets status 1, zero coordinates and the
		// reason text.
		assertEquals("native OnReciveLocation [1,0.0,0.0,\"no location permission\"]", Calls.find("native OnReciveLocation").get(0));

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, startLocation opens the location settings for a result instead
		// of listening.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		XGameJNIHelper.startLocation();
		ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
		// GPS is enabled before the settings result returns, so even a cancelled result leads to
		// updates being registered.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		activity.onActivityResult(settings.requestCode, Activity.RESULT_CANCELED, null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.5);
		fix.setLongitude(139.25);
		shadowOf(locations).simulateLocation(fix);
		idle();
		// Index 1 because the denied attempt logged the first entry.
		assertEquals("native OnReciveLocation [0,35.5,139.25,\"gps\"]", Calls.find("native OnReciveLocation").get(1));
		assertEquals(35.5, XGameJNIHelper.getLantitude(), 0);
		assertEquals(139.25, XGameJNIHelper.getLongitude(), 0);
		// After stopLocation a further fix is not reported, so the count stays at two.
		XGameJNIHelper.stopLocation();
		shadowOf(locations).simulateLocation(fix);
		idle();
		assertEquals(2, Calls.find("native OnReciveLocation").size());

		XGameJNIHelper.mobileVibrate(300);
		assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void qrCodeImageAndScan() throws Exception {
		start(null);
		String path = XGameJNIHelper.getQRCodeByInfo("quick-code-42");
		// The path is relative to the Data folder under GetDataPath, as the file check rebuilds
		// it.
		assertEquals(".cache/qrCode.png", path);
		assertTrue(new File(activity.GetDataPath() + "/Data/" + path).length() > 0);

		// Without the camera permission it is asked for and the engine hears "" at once.
		XGameJNIHelper.startScanQRCode();
		assertEquals("native onScanResult [\"\"]", Calls.find("native onScanResult").get(0));
		assertEquals(106, shadowOf(activity).getLastRequestedPermission().requestCode);

		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		XGameJNIHelper.startScanQRCode();
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
		// The capture activity's private camera field is read so that preview frames can be fed to
		// it.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A frame of width*height luma bytes plus half as many chroma bytes, all zero, holds no
		// code, so capture keeps running.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());
		// The code is drawn square at the preview height and written into the luma plane only: 0
		// where a module is set inside the square, 255 everywhere else.
		BitMatrix code = new QRCodeWriter().encode("quick-code-42", BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				frame[y * size.width + x] = x < size.height && code.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Handing the capture's result intent back to the main activity reports the decoded text
		// to the engine.
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("native onScanResult [\"quick-code-42\"]", Calls.find("native onScanResult").get(1));
	}

	/** Status 0 with the times and loss parsed from ping's summary; a refused address is status 1. */
	@Test
	public void pingReportsToTheEngine() throws Exception {
		start(null);
		XGameJNIHelper.pingAddress("127.0.0.1", 2, 11L, 22L);
		// The JSON array after the call name holds status, address, min, avg, max, loss and the
		// two numbers passed in, which come back unchanged as 11 and 22.
		JsonArray ok = JsonParser.parseString(waitFor("native onPingResult").substring("native onPingResult ".length())).getAsJsonArray();
		assertEquals("0 127.0.0.1 0.0 11 22", ok.get(0).getAsInt() + " " + ok.get(1).getAsString() + " "
				+ ok.get(5).getAsFloat() + " " + ok.get(6).getAsLong() + " " + ok.get(7).getAsLong());
		float min = ok.get(2).getAsFloat();
		float avg = ok.get(3).getAsFloat();
		float max = ok.get(4).getAsFloat();
		// Times vary between runs, so only their order is checked.
		assertTrue(min >= 0 && min <= avg && avg <= max);

		Calls.clear();
		// An address that reads as a ping option is refused: status 1, zero times and loss, with
		// the passed numbers echoed.
		XGameJNIHelper.pingAddress("-f", 1, 3L, 4L);
		assertEquals("native onPingResult [1,\"-f\",0.0,0.0,0.0,0.0,3,4]", waitFor("native onPingResult"));

		// ping's error without its summary: status 1 as well
		Calls.clear();
		XGameJNIHelper.pingAddress("no.such.host.invalid", 1, 5L, 6L);
		assertEquals("native onPingResult [1,\"no.such.host.invalid\",0.0,0.0,0.0,0.0,5,6]", waitFor("native onPingResult"));
	}

	/** LeBian's answer 2 or 3 finishes; any other answer fails with that code. */
	@Test
	public void leBianUpdateFinishesOrFails() throws Exception {
		start(null);
		XGameJNIHelper.initLeBian();
		waitFor("native onLeBianFinish");
		// The property sets LeBian's answer to 7, which is neither 2 nor 3, so a failure carrying
		// 7 is reported.
		System.setProperty(LebianSdk.RESULT_PROPERTY, "7");
		try {
			XGameJNIHelper.initLeBian();
			waitFor("native onLeBianFailed [7]");
		} finally {
			// Cleared in finally so that later runs get the default answer again, even after a
			// failed wait.
			System.clearProperty(LebianSdk.RESULT_PROPERTY);
		}
		// Each query's worker thread ends with its answer.
		for (int i = 0; queryThreadAlive(); i++) {
			assertTrue("a query's worker thread is still running", i < 500);
			Thread.sleep(10);
		}
	}

	private static boolean queryThreadAlive() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				// A thread counts as a query worker if any frame on its stack is a run method of a
				// class nested in XGameMainActivity.
				if (frame.getClassName().startsWith(XGameMainActivity.class.getName() + "$") && frame.getMethodName().equals("run")) {
					return true;
				}
			}
		}
		return false;
	}
}
