/*
 * Holds one page per fragment instance. newInstance packs the URL, rectangle and scale into the
 * arguments Bundle. onCreateDialog then builds the view and places the window with
 * WebViewDialogTest's shared helpers before loading.
 */
package com.renberex.xgame;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page in a borderless window at the engine's rectangle (engine pixels times
 * XGameMainActivity.SCREEN_SCALE_X/Y); the game keeps running around it. Links open inside it.
 */
public class WebViewDialog extends DialogFragment {
	/**
	 * The rectangle is in engine pixels as ints; place multiplies each value by the screen scale
	 * and truncates it.
	 */
	public static WebViewDialog newInstance(String url, int x, int y, int width, int height, float scale) {
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putInt("x", x);
		args.putInt("y", y);
		args.putInt("width", width);
		args.putInt("height", height);
		args.putFloat("scale", scale);
		WebViewDialog dialog = new WebViewDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A scale of 0 or less leaves the WebView at its default zoom.
		WebView webView = WebViewDialogTest.newWebView(getActivity(), args.getFloat("scale"));
		// A WebView with no client would hand link clicks to an external browser.
		webView.setWebViewClient(new WebViewClient());
		dialog.setContentView(webView);
		WebViewDialogTest.place(dialog.getWindow(), args.getInt("x"), args.getInt("y"),
				args.getInt("width"), args.getInt("height"));
		// Loading starts while the dialog is being built, so the page may still be loading when it
		// appears.
		webView.loadUrl(args.getString("url"));
		return dialog;
	}

	public void showDialog(FragmentManager fragmentManager, String tag) {
		show(fragmentManager, tag);
	}

	public void dismissDialog() {
		// Allowing state loss keeps a dismiss after the activity saved its state from throwing
		// IllegalStateException.
		dismissAllowingStateLoss();
	}
}
