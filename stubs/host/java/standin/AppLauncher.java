// Stand-in for Android's launcher, the device and its user, and the game engine's driver (not app
// code): starts the app under Robolectric with the SDK's server stand-in and the engine stand-in (as
// a link would when given a URI), then reads standard input, one JSON array a line: an
// XGameJNIHelper static method with its arguments, or what the device and its user do (see
// carryOut and README.md). Each line is carried out, then the main looper runs, its clock following
// the wall clock, until nothing new happens (HTTP answers included); DeviceReport prints what the
// app did to the device, the engine and the other stand-ins print their own calls (see Calls). It
// ends at end of input, or when the app ends its process.
package standin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renberex.xgame.XGameJNIHelper;
import com.renberex.xgame.XGameMainActivity;
import com.renberex.xgame.qrcode.CaptureActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class AppLauncher {
	/** The URI of `bash stubs/start.sh <uri>`, as a system property that every class loader sees. */
	static final String LINK = "launcher.link";

	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty(LINK, args[0]);
		}
		Result result = new JUnitCore().run(Session.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(ExitTrapRunner.class)
	@Config(shadows = {LauncherWebView.class, LauncherCamera.class})
	public static class Session {
		private Application app;
		private DeviceReport device;
		/** Permissions the user denied for good: the device answers their requests at once. */
		private final Set<String> deniedForGood = new HashSet<>();
		private ActivityController<XGameMainActivity> controller;
		/** The wall-clock time up to which the main looper's clock has run. */
		private long clock = System.currentTimeMillis();

		@Test
		public void run() throws Exception {
			SdkServer.start();
			app = RuntimeEnvironment.getApplication();
			device = new DeviceReport();
			ExitTrapRunner.onExit = status -> {
				device.report();
				Calls.event("exit");
				System.out.flush();
				System.exit(status);
			};
			Camera.CameraInfo back = new Camera.CameraInfo();
			back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
			ShadowCamera.addCameraInfo(0, back);
			String link = System.getProperty(LINK);
			Intent launch = link == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					: new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			controller = Robolectric.buildActivity(XGameMainActivity.class, launch).create();
			SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
			controller.start().postCreate(null).resume().visible().windowFocusChanged(true);
			settle();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().isEmpty()) {
					continue;
				}
				try {
					advance();
					JsonArray call = JsonParser.parseString(line).getAsJsonArray();
					carryOut(call.get(0).getAsString(), call);
				} catch (Exception e) {
					Throwable cause = e.getCause() != null ? e.getCause() : e;
					Calls.record("error", String.valueOf(cause), line);
				}
				settle();
			}
		}

		/** One input line: what the device or its user does, else an XGameJNIHelper method. */
		private void carryOut(String name, JsonArray call) throws Exception {
			XGameMainActivity activity = controller.get();
			switch (name) {
				case "pause":
					controller.pause();
					break;
				case "resume":
					controller.resume();
					break;
				case "stop":
					controller.stop();
					break;
				case "start":
					controller.start();
					break;
				case "restart":
					controller.restart();
					break;
				case "destroy":
					controller.pause().stop().destroy();
					break;
				case "back": {
					long now = SystemClock.uptimeMillis();
					activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
					activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
					break;
				}
				case "touch": {
					long now = SystemClock.uptimeMillis();
					float x = call.get(1).getAsFloat();
					float y = call.get(2).getAsFloat();
					activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
					activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
					break;
				}
				case "accel": {
					SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
					float[] values = {call.get(1).getAsFloat(), call.get(2).getAsFloat(), call.get(3).getAsFloat()};
					shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
							.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(values)
							.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
					break;
				}
				case "focus":
					controller.windowFocusChanged(call.get(1).getAsBoolean());
					break;
				case "rotate": {
					boolean toLandscape = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
					RuntimeEnvironment.setQualifiers(toLandscape ? "+land" : "+port");
					shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(toLandscape ? Surface.ROTATION_90 : Surface.ROTATION_0);
					controller.configurationChange();
					break;
				}
				case "link":
					controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(call.get(1).getAsString())));
					break;
				case "grant":
					answer(true, false);
					break;
				case "deny":
					answer(false, call.size() > 1 && "never".equals(call.get(1).getAsString()));
					break;
				case "click": {
					View view = device.find(call.get(1).getAsString());
					if (view == null) {
						throw new IllegalStateException("no view shows \"" + call.get(1).getAsString() + "\" in the topmost dialog");
					}
					view.performClick();
					break;
				}
				case "scan":
					scan(call.get(1).getAsString());
					break;
				case "battery":
					app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
							.putExtra(BatteryManager.EXTRA_LEVEL, call.get(1).getAsInt())
							.putExtra(BatteryManager.EXTRA_SCALE, call.get(2).getAsInt())
							.putExtra(BatteryManager.EXTRA_STATUS, call.get(3).getAsInt()));
					device.skipBroadcasts();
					break;
				case "memory": {
					ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
					memory.totalMem = call.get(1).getAsLong();
					memory.availMem = call.get(2).getAsLong();
					shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
					break;
				}
				case "disk": {
					int available = (int) (call.get(2).getAsLong() / ShadowStatFs.BLOCK_SIZE);
					ShadowStatFs.registerStats(Environment.getDataDirectory(),
							(int) (call.get(1).getAsLong() / ShadowStatFs.BLOCK_SIZE), available, available);
					break;
				}
				case "location": {
					LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
					shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
					Location fix = new Location(LocationManager.GPS_PROVIDER);
					fix.setLatitude(call.get(1).getAsDouble());
					fix.setLongitude(call.get(2).getAsDouble());
					fix.setAccuracy(5);
					fix.setTime(ShadowSystem.currentTimeMillis());
					fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
					shadowOf(locations).simulateLocation(fix);
					break;
				}
				case "network":
					network(call);
					break;
				default:
					invoke(name, call);
					break;
			}
		}

		/**
		 * The user answers the newest pending permission request: all granted, or all denied (for
		 * good: the app may show no rationale, and the device answers later requests at once).
		 */
		private void answer(boolean grant, boolean forGood) {
			DeviceReport.PermissionRequest request = device.permissionRequests.pollLast();
			if (request == null) {
				throw new IllegalStateException("no permission request is pending");
			}
			for (String permission : request.permissions) {
				if (grant) {
					shadowOf(app).grantPermissions(permission);
					deniedForGood.remove(permission);
				} else {
					shadowOf(app).denyPermissions(permission);
					if (forGood) {
						deniedForGood.add(permission);
					}
				}
				shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !grant && !forGood);
			}
			deliver(request);
		}

		/** Hands the request's answer, as the permissions stand now, to the activity or fragment that asked. */
		private void deliver(DeviceReport.PermissionRequest request) {
			int[] results = new int[request.permissions.length];
			for (int i = 0; i < results.length; i++) {
				results[i] = app.checkSelfPermission(request.permissions[i]);
			}
			Intent answer = new Intent().putExtra(DeviceReport.PERMISSION_NAMES, request.permissions)
					.putExtra(DeviceReport.PERMISSION_RESULTS, results);
			shadowOf(controller.get()).internalCallDispatchActivityResult(request.who, request.code, Activity.RESULT_OK, answer);
		}

		/** A request that needs no user, each permission granted already or denied for good, is answered at once. */
		private void answerAtOnce() {
			DeviceReport.PermissionRequest request = device.permissionRequests.peekLast();
			if (request == null) {
				return;
			}
			for (String permission : request.permissions) {
				if (!deniedForGood.contains(permission) && app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
					return;
				}
			}
			device.permissionRequests.pollLast();
			deliver(request);
		}

		/**
		 * The started CaptureActivity covers the game, its camera shows a QR code of text, and its
		 * result goes back to the game as Android delivers it.
		 */
		private void scan(String text) throws WriterException {
			ShadowActivity.IntentForResult started = device.scan;
			if (started == null) {
				throw new IllegalStateException("no scan was started");
			}
			device.scan = null;
			controller.pause().stop();
			ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup();
			device.activities.add(capture.get());
			SurfaceView surface = (SurfaceView) shadowOf(capture.get()).getContentView();
			for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
				callback.surfaceCreated(surface.getHolder());
			}
			Camera camera = LauncherCamera.previewing;
			if (camera != null) {
				Camera.Size size = camera.getParameters().getPreviewSize();
				shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
			}
			capture.pause();
			controller.restart();
			shadowOf(controller.get()).receiveResult(started.intent, shadowOf(capture.get()).getResultCode(),
					shadowOf(capture.get()).getResultIntent());
			controller.resume();
			capture.stop().destroy();
		}

		/** A preview frame (NV21) in which a QR code of text fills the middle, black on white. */
		private static byte[] frame(String text, int width, int height) throws WriterException {
			int side = Math.min(width, height);
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			byte[] frame = new byte[width * height * 3 / 2];
			Arrays.fill(frame, (byte) 128);
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					boolean dark = x >= left && x < left + side && y >= top && y < top + side && code.get(x - left, y - top);
					frame[y * width + x] = dark ? 0 : (byte) 255;
				}
			}
			return frame;
		}

		/** ["network", "wifi", rssi] or ["network", "none"]: the active network changes, and Android says so. */
		private void network(JsonArray call) {
			ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			String kind = call.get(1).getAsString();
			if ("wifi".equals(kind)) {
				shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
				WifiInfo wifi = ShadowWifiInfo.newInstance();
				shadowOf(wifi).setRssi(call.get(2).getAsInt());
				shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
			} else if ("none".equals(kind)) {
				shadowOf(connectivity).setActiveNetworkInfo(null);
			} else {
				throw new IllegalArgumentException("network is \"wifi\" or \"none\": " + kind);
			}
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			device.skipBroadcasts();
		}

		private static void invoke(String name, JsonArray call) throws Exception {
			int count = call.size() - 1;
			for (Method method : XGameJNIHelper.class.getMethods()) {
				if (!method.getName().equals(name) || method.getParameterCount() != count) {
					continue;
				}
				Class<?>[] types = method.getParameterTypes();
				Object[] args = new Object[count];
				for (int i = 0; i < count; i++) {
					args[i] = convert(types[i], call.get(i + 1).getAsString());
				}
				Object value = method.invoke(null, args);
				if (method.getReturnType() != void.class) {
					Calls.record("return", name, value);
				}
				return;
			}
			throw new NoSuchMethodException(name + " with " + count + " arguments");
		}

		private static Object convert(Class<?> type, String text) {
			if (type == int.class) {
				return Integer.parseInt(text);
			} else if (type == long.class) {
				return Long.parseLong(text);
			} else if (type == float.class) {
				return Float.parseFloat(text);
			} else if (type == double.class) {
				return Double.parseDouble(text);
			} else if (type == boolean.class) {
				return Boolean.parseBoolean(text);
			}
			return text;
		}

		/** Moves the main looper's clock on by the wall-clock time passed, running what came due. */
		private void advance() {
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - clock)));
			clock = now;
		}

		/** Runs the main looper and reports until nothing new happens for half a second (10 s at most). */
		private void settle() throws InterruptedException {
			long end = System.currentTimeMillis() + 10000;
			long quietSince = System.currentTimeMillis();
			int seen = -1;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (!device.activities.contains(controller.get())) {
					device.activities.add(controller.get());
				}
				device.report();
				answerAtOnce();
				int now = Calls.lines().size();
				if (now != seen) {
					seen = now;
					quietSince = System.currentTimeMillis();
				} else if (System.currentTimeMillis() - quietSince > 500) {
					return;
				}
				Thread.sleep(20);
				advance();
			}
		}
	}
}
