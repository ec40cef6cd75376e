package com.renberex.xgame;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.WindowManager;
import android.webkit.WebView;

import com.renberex.xgame.sdk.LikeDialog;
import com.renberex.xgame.util.XGameSPUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import jp.co.shadow.light.R;
import standin.Calls;
import standin.ExitTrapRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The engine's XGameJNIHelper calls that post to MessageHandler. */
@RunWith(ExitTrapRunner.class)
public class EntryPointTest extends ShellTestBase {

	@Test
	public void webViewsLoadMoveRedirectAndClose() {
		start(null);
		XGameJNIHelper.loadWebViewJNI("http://127.0.0.1/notice", 10, 20, 300, 200, 1f);
		idle();
		Dialog notice = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("webview_dialog")).getDialog();
		assertEquals("http://127.0.0.1/notice", shadowOf(findWebView(notice.getWindow().getDecorView())).getLastLoadedUrl());
		WindowManager.LayoutParams place = notice.getWindow().getAttributes();
		assertEquals("10,20,300,200", place.x + "," + place.y + "," + place.width + "," + place.height);
		XGameJNIHelper.removeWebViewJNI();
		idle();
		assertNull(activity.getFragmentManager().findFragmentByTag("webview_dialog"));

		XGameJNIHelper.loadNewWebViewJNI("http://127.0.0.1/a", 0, 0, 100, 100, 1f);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView webView = findWebView(dialog.getWindow().getDecorView());
		XGameJNIHelper.loadNewWebViewJNI("http://127.0.0.1/b", 5, 5, 100, 100, 1f);
		idle();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals("http://127.0.0.1/b", shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).setCanGoBack(true);
		XGameJNIHelper.webViewRedirectJNI(0);
		idle();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		XGameJNIHelper.removeNewWebViewJNI();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void urlRateToastMailClipboardAndScanPhoto() {
		start(null);
		XGameJNIHelper.openUrlJNI("http://127.0.0.1/page");
		idle();
		assertEquals("http://127.0.0.1/page", shadowOf(activity).getNextStartedActivity().getDataString());
		XGameJNIHelper.rateAppJNI("", "", "");
		idle();
		assertEquals("market://details?id=jp.co.shadow.light", shadowOf(activity).getNextStartedActivity().getDataString());
		XGameJNIHelper.sendMail("{\"mailAddress\":\"help@example.com\",\"mailTitle\":\"t\",\"mailContent\":\"c\",\"hintText\":\"h\"}");
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:help@example.com", mail.getDataString());
		XGameJNIHelper.setPrimaryClip("code-123");
		XGameJNIHelper.scanPhoto("/sdcard/shot.png");
		XGameJNIHelper.showToastJNI("saved", true);
		idle();
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Intent scan = shadowOf(activity).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals("file:///sdcard/shot.png", scan.getDataString());
		assertEquals("saved", ShadowToast.getTextOfLatestToast());

		// No store answers: a toast says so.
		shadowOf(app).checkActivities(true);
		XGameJNIHelper.rateAppJNI("com.store", "com.store.Main", "app.id");
		idle();
		assertEquals(app.getString(R.string.start_app_store_faild), ShadowToast.getTextOfLatestToast());

		// A link in the notice page that no app takes: nothing opens, nothing breaks.
		activity.loadWebViewB(Message.obtain(null, 1026, new MessageHandler.WebViewMessage("http://127.0.0.1/notice", 0, 0, 100, 100, 1f)));
		assertTrue(shadowOf(activity.webView).getWebViewClient().shouldOverrideUrlLoading(activity.webView, "nosuch://link"));
	}

	/** Only a file whose MD5 matches (in any case) goes to the installer; another is deleted. */
	@Test
	public void downloadedApkIsCheckedByMd5BeforeInstall() throws Exception {
		start(null);
		final byte[] apk = "PK\u0003\u0004 a game update".getBytes("UTF-8");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
				md5.append(String.format("%02X", b & 0xff));
			}
			XGameJNIHelper.downloadAppJNI("bad.apk", url, "00000000000000000000000000000000");
			finishDownloads();
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(new File(activity.GetPatcherPath(), "bad.apk").exists());

			XGameJNIHelper.downloadAppJNI("game.apk", url, md5.toString());
			finishDownloads();
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installer reads the file through FileProvider, by the permission the intent grants.
			assertEquals("content", install.getData().getScheme());
			assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
			try (Cursor file = activity.getContentResolver().query(install.getData(), null, null, null, null)) {
				assertTrue(file.moveToFirst());
				assertEquals("game.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
				assertEquals(apk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
			}
		} finally {
			server.stop(0);
		}
	}

	private static void finishDownloads() throws Exception {
		idle();
		MessageHandler.DOWNLOADER.submit(() -> { }).get(30, TimeUnit.SECONDS);
		idle();
	}

	@Test
	public void exitKeepsExitDataAndEndsTheProcess() {
		start(null);
		System.clearProperty(ExitTrapRunner.STATUS);
		String exitData = "{\"submitType\":\"exitGame\",\"roleId\":\"9\"}";
		XGameJNIHelper.exitGameJNI(exitData);
		idle();
		assertEquals(exitData, XGameSPUtil.getInstance(activity).getString("exit_data", "{}"));
		assertTrue(activity.isFinishing());
		assertEquals("0", System.getProperty(ExitTrapRunner.STATUS));
	}

	@Test
	public void restartSchedulesTheLauncherAndEndsThisActivity() {
		start(null);
		XGameJNIHelper.onKeyBack("back");
		idle();
		assertFalse(activity.isFinishing());
		XGameJNIHelper.restartGameJNI();
		idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		Intent launch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(XGameMainActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void likeDialogOpensAndClosesAndShareInviteFaqReachTheirModules() {
		start(null);
		XGameJNIHelper.like("facebook", 1, "page-1");
		idle();
		Dialog like = ShadowDialog.getLatestDialog();
		assertTrue(like instanceof LikeDialog && like.isShowing());
		assertNotNull(like.findViewById(R.id.like_page));
		like.findViewById(R.id.like_dialog_close_button).performClick();
		assertFalse(like.isShowing());

		XGameJNIHelper.share("facebook", "URL", "{\"url\":\"{\\\"linkurl\\\":\\\"http://127.0.0.1/\\\"}\"}");
		XGameJNIHelper.invite("{\"title\":\"t\",\"msg\":\"m\",\"areaId\":\"1\"}");
		XGameJNIHelper.openCS("{\"roleID\":\"9\",\"roleLevel\":\"3\",\"roleName\":\"n\"}");
		idle();
		// The invite reports failures (onInviteResult(1)) only; the modules answer nothing.
		assertTrue(Calls.find("native onInviteResult").isEmpty());
	}

	/** The codes MessageHandler passes on to the SDK helper; an unknown code does nothing. */
	@Test
	public void messageTableHandsSdkCodesToTheSdkHelper() {
		start(null);
		Calls.clear();
		XGameJNIHelper.openLogOutJNI();
		XGameJNIHelper.submitExtendDataJNI("{\"sdk\":\"appsflyerSDK\",\"submitType\":\"tutorial\"}");
		XGameMainActivity.messageHandler.sendEmptyMessage(4242);
		idle();
		assertEquals(1, Calls.find("native DHLogoutResult [1]").size());
		assertEquals(1, Calls.find("adjust trackEvent [\"tutorial\"").size());
		assertFalse(activity.isFinishing());
	}
}
