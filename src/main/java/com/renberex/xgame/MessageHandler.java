package com.renberex.xgame;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.renberex.xgame.sdk.XGameSDKHelper;
import com.renberex.xgame.util.RateUtil;
import com.renberex.xgame.util.XGameSPUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs on the main thread what XGameJNIHelper and XGameMainActivity post to
 * XGameMainActivity.messageHandler; Message.what picks the action (see handleMessage).
 */
public class MessageHandler extends Handler {
	private static final String TAG = "MessageHandler";

	/**
	 * One worker for APK downloads, so two downloads of the same file never write it at once.
	 */
	static final ExecutorService DOWNLOADER = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "xgame-download");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final XGameMainActivity activity;

	public MessageHandler(XGameMainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1000:
				XGameSDKHelper.getInstance().onLeBianFinish();
				break;
			case 1001:
				XGameSDKHelper.getInstance().onLeBianFailed(msg);
				break;
			case 1024:
				XGameSDKHelper.getInstance().payment(msg);
				break;
			case 1025:
				activity.removeWebView();
				break;
			case 1026:
				activity.loadWebView(msg);
				break;
			case 1028:
				RateUtil.download(activity, (String) msg.obj);
				break;
			case 1030: {
				RateMessage rate = (RateMessage) msg.obj;
				RateUtil.Rate(activity, rate.marketPkgName, rate.marketActivityName, rate.appID);
				break;
			}
			case 1031: {
				ToastMessage toast = (ToastMessage) msg.obj;
				Toast.makeText(activity, toast.msgInfo, Toast.LENGTH_SHORT).show();
				break;
			}
			case 1033:
				downloadApk((UpdateMessage) msg.obj);
				break;
			case 1034:
				// The exit data is kept where exitGame reads it back and submits it.
				XGameSPUtil.getInstance(activity).setString("exit_data", (String) msg.obj);
				activity.exitGame();
				break;
			case 1036:
				XGameSDKHelper.getInstance().openLogin(msg);
				break;
			case 1037:
				XGameSDKHelper.getInstance().openLogout();
				break;
			case 1039:
				restartApp();
				break;
			case 1040:
				activity.removeNewWebView();
				break;
			case 1041:
				activity.loadNewWebView(msg);
				break;
			case 1042:
				activity.redirectNewWebView(msg);
				break;
			case 1043:
				activity.showFlashViewDialog();
				break;
			case 1044:
				activity.closeFlashViewDialog();
				break;
			case 1045:
				XGameSDKHelper.getInstance().onKeyBack();
				break;
			case 1046:
				XGameMainActivity.setPrimaryClip((String) msg.obj);
				break;
			case 2048:
				XGameSDKHelper.getInstance().submitExtendData(msg);
				break;
			default:
				Log.w(TAG, "unknown message " + msg.what);
				break;
		}
	}

	/**
	 * Downloads the APK into GetPatcherPath() off the main thread. Only a file whose MD5 matches
	 * (case-insensitive hex) goes to the installer, on the main thread; any other file is deleted.
	 */
	private void downloadApk(final UpdateMessage update) {
		final File apk = new File(activity.GetPatcherPath(), update.apkName);
		DOWNLOADER.execute(new Runnable() {
			@Override
			public void run() {
				try {
					download(update.url, apk);
					String md5 = md5Of(apk);
					if (!md5.equalsIgnoreCase(update.md5)) {
						Log.e(TAG, "apk md5 " + md5 + " does not match " + update.md5);
						apk.delete();
						return;
					}
					post(new Runnable() {
						@Override
						public void run() {
							XGameMainActivity.PrepareGameResource(apk.getAbsolutePath(), activity);
						}
					});
				} catch (IOException e) {
					Log.e(TAG, "apk download failed: " + e);
					apk.delete();
				}
			}
		});
	}

	private static void download(String url, File target) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		InputStream in = null;
		OutputStream out = null;
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			File dir = target.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			in = connection.getInputStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
			connection.disconnect();
		}
	}

	/** Lower-case hex MD5 of the file. */
	static String md5Of(File file) throws IOException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				digest.update(buffer, 0, length);
			}
		} finally {
			in.close();
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : digest.digest()) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * Schedules the launcher activity a moment ahead, then ends this activity and process, so the
	 * game comes back in a fresh process with fresh native state.
	 */
	private void restartApp() {
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (launch == null) {
			return;
		}
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		int flags = PendingIntent.FLAG_CANCEL_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pending = PendingIntent.getActivity(activity, 0, launch, flags);
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 300, pending);
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** downloadAppJNI: the file name to save as, its URL and its expected MD5 (hex). */
	public static class UpdateMessage {
		public String apkName;
		public String url;
		public String md5;

		public UpdateMessage(String apkName, String url, String md5) {
			this.apkName = apkName;
			this.url = url;
			this.md5 = md5;
		}
	}

	/** rateAppJNI: the store app to open (may be empty) and the app to rate (empty: this one). */
	public static class RateMessage {
		public String marketPkgName;
		public String marketActivityName;
		public String appID;

		public RateMessage(String marketPkgName, String marketActivityName, String appID) {
			this.marketPkgName = marketPkgName;
			this.marketActivityName = marketActivityName;
			this.appID = appID;
		}
	}

	/** showToastJNI: the text to show; isSavePicture says the toast reports a saved picture. */
	public static class ToastMessage {
		public String msgInfo;
		public boolean isSavePicture;

		public ToastMessage(String msgInfo, boolean isSavePicture) {
			this.msgInfo = msgInfo;
			this.isSavePicture = isSavePicture;
		}
	}

	/**
	 * loadWebViewJNI / loadNewWebViewJNI: URL, position and size in engine pixels, and scale.
	 */
	public static class WebViewMessage {
		public String url;
		public float x;
		public float y;
		public float width;
		public float height;
		public float scale;

		public WebViewMessage(String url, float x, float y, float width, float height, float scale) {
			this.url = url;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.scale = scale;
		}
	}
}
