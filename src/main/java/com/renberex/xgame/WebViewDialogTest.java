package com.renberex.xgame;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The "new" web view of loadNewWebViewJNI: one Dialog that stays while the engine moves it or
 * loads other pages into it, and follows webViewRedirectJNI (back, forward, reload).
 */
public class WebViewDialogTest {
	/** redirectNewWebView types. */
	public static final int REDIRECT_BACK = 0;
	public static final int REDIRECT_FORWARD = 1;
	public static final int REDIRECT_RELOAD = 2;

	private final XGameMainActivity activity;
	private Dialog dialog;
	private WebView webView;

	public WebViewDialogTest(XGameMainActivity activity) {
		this.activity = activity;
	}

	/** Shows the page at the rectangle, reusing the window when it is already open. */
	public void showDialog(String url, int x, int y, int width, int height, float scale) {
		if (dialog == null) {
			dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			webView = newWebView(activity, scale);
			webView.setWebViewClient(new WebViewClient());
			dialog.setContentView(webView);
		} else if (scale > 0) {
			webView.setInitialScale((int) (scale * 100));
		}
		place(dialog.getWindow(), x, y, width, height);
		webView.loadUrl(url);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			webView.destroy();
		}
		dialog = null;
		webView = null;
	}

	/** 0 goes back, 1 forward (each when there is history that way), anything else reloads. */
	public void redirectNewWebView(int type) {
		if (webView == null) {
			return;
		}
		if (type == REDIRECT_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			}
		} else if (type == REDIRECT_FORWARD) {
			if (webView.canGoForward()) {
				webView.goForward();
			}
		} else {
			webView.reload();
		}
	}

	/** A transparent WebView with JavaScript on, zoomed to scale (when above 0). */
	static WebView newWebView(Context context, float scale) {
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		if (scale > 0) {
			webView.setInitialScale((int) (scale * 100));
		}
		return webView;
	}

	/**
	 * Puts the window at the engine's rectangle, scaled to screen pixels by
	 * XGameMainActivity.SCREEN_SCALE_X/Y; touches outside it go to the game.
	 */
	static void place(Window window, int x, int y, int width, int height) {
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setDimAmount(0f);
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = (int) (x * XGameMainActivity.SCREEN_SCALE_X);
		params.y = (int) (y * XGameMainActivity.SCREEN_SCALE_Y);
		params.width = (int) (width * XGameMainActivity.SCREEN_SCALE_X);
		params.height = (int) (height * XGameMainActivity.SCREEN_SCALE_Y);
		window.setAttributes(params);
	}
}
