package com.renberex.xgame;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.renberex.xgame.util.XGameSPUtil;

import java.util.UUID;

/**
 * Device facts and services for the engine (through XGameJNIHelper): battery, network, memory,
 * disk, system, location and vibration.
 */
public class XGameInfo {
	/** Request code of the location settings page; XGameMainActivity then calls finalLocation. */
	static final int SET_GPS = 2048;

	/** getNetworkTypes: no network, Wi-Fi, 2G, 3G, 4G, other mobile. */
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_3G = 3;
	public static final int NETWORK_4G = 4;
	public static final int NETWORK_MOBILE = 5;

	private static double latitude = 0;
	private static double longitude = 0;
	private static LocationManager locationManager = null;

	private static final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			reportLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	private static Context context() {
		return XGameApplication.getAppContext();
	}

	private static Intent batteryStatus() {
		return context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/** BatteryManager.BATTERY_STATUS_* (charging, discharging, full, ...), or -1 when unknown. */
	public static int getBatteryState() {
		Intent status = batteryStatus();
		return status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	}

	/** Charge in percent (0 to 100), or -1 when unknown. */
	public static float getBatteryPercent() {
		Intent status = batteryStatus();
		if (status == null) {
			return -1;
		}
		int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (level < 0 || scale <= 0) {
			return -1;
		}
		return level * 100f / scale;
	}

	/** One of the NETWORK_* values for the active network. */
	public static int getNetworkTypes() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_MOBILE;
		}
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NETWORK_2G;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return NETWORK_3G;
			case TelephonyManager.NETWORK_TYPE_LTE:
				return NETWORK_4G;
			default:
				return NETWORK_MOBILE;
		}
	}

	private static ActivityManager.MemoryInfo memoryInfo() {
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info;
	}

	/** Bytes of RAM in the device. */
	public static long getTotalMemory() {
		return memoryInfo().totalMem;
	}

	/** Bytes of RAM still available. */
	public static long getAvailMemory() {
		return memoryInfo().availMem;
	}

	/** Bytes this process uses: the Java heap in use plus the native heap allocated. */
	public static long getApplicationUsedMemory() {
		Runtime runtime = Runtime.getRuntime();
		return runtime.totalMemory() - runtime.freeMemory() + Debug.getNativeHeapAllocatedSize();
	}

	/** Bytes of the data partition. */
	public static long getTotalDiskSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	/** Bytes of the data partition still available to the app. */
	public static long getDeviceAvailableDiskSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	public static String getDeviceSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceSystemName() {
		return "Android";
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/** A random UUID made on first use and kept in the app's preferences, so it lasts per install. */
	public static String getDeviceUUID() {
		XGameSPUtil sp = XGameSPUtil.getInstance(context());
		String uuid = sp.getString("device_uuid", "");
		if (uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString();
			sp.setString("device_uuid", uuid);
		}
		return uuid;
	}

	/**
	 * Starts location updates; each fix reaches the engine through OnReciveLocation(0, ...).
	 * Without the location permission it is asked for and the engine gets OnReciveLocation(1, ...);
	 * with no provider on, the location settings page opens (finalLocation follows on return).
	 */
	public static void startLocation() {
		XGameMainActivity activity = XGameMainActivity.mainActivity;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION}, SET_GPS);
			reportFailure("no location permission");
			return;
		}
		if (bestProvider() == null) {
			activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), SET_GPS);
			return;
		}
		beginUpdates();
	}

	public static void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			locationManager = null;
		}
	}

	/** Latitude of the last fix (0 before any). */
	public static double getLantitude() {
		return latitude;
	}

	/** Longitude of the last fix (0 before any). */
	public static double getLongitude() {
		return longitude;
	}

	public static void mobileVibrate(int ms) {
		Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(ms);
		}
	}

	/**
	 * After the location settings page: starts updates if a provider is on now, else tells the
	 * engine that location failed.
	 */
	public static void finalLocation() {
		if (bestProvider() == null) {
			reportFailure("location is off");
			return;
		}
		beginUpdates();
	}

	private static LocationManager manager() {
		return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
	}

	private static String bestProvider() {
		LocationManager manager = manager();
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return LocationManager.GPS_PROVIDER;
		}
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			return LocationManager.NETWORK_PROVIDER;
		}
		return null;
	}

	@SuppressWarnings("MissingPermission")
	private static void beginUpdates() {
		stopLocation();
		String provider = bestProvider();
		locationManager = manager();
		Location last = locationManager.getLastKnownLocation(provider);
		if (last != null) {
			reportLocation(last);
		}
		locationManager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
	}

	private static void reportLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		final float lat = (float) latitude;
		final float lng = (float) longitude;
		final String provider = location.getProvider() == null ? "" : location.getProvider();
		JavaNativeCalls.RunOnNativeThread(new Runnable() {
			public void run() {
				JavaNativeCalls.OnReciveLocation(0, lat, lng, provider);
			}
		});
	}

	private static void reportFailure(final String info) {
		JavaNativeCalls.RunOnNativeThread(new Runnable() {
			public void run() {
				JavaNativeCalls.OnReciveLocation(1, 0, 0, info);
			}
		});
	}
}
