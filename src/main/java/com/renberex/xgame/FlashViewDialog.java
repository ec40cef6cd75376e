/*
 * Keeps its only argument, the image path, in the arguments Bundle so it survives the fragment
 * being recreated. onCreateDialog builds the image view from that path each time the dialog is
 * made.
 */
package com.renberex.xgame;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import jp.co.shadow.light.R;

/**
 * The full-screen splash shown while the engine starts (message 1043) until it calls
 * removeFlashViewJNI: the given image file, or the app icon when none is given, on black. It cannot
 * be cancelled by the user.
 */
public class FlashViewDialog extends DialogFragment {

	/**
	 * Arguments go through setArguments rather than a constructor because the framework recreates
	 * fragments with the no-argument constructor.
	 */
	public static FlashViewDialog newInstance(String imagePath) {
		Bundle args = new Bundle();
		args.putString("imagePath", imagePath);
		FlashViewDialog dialog = new FlashViewDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView image = new ImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		String imagePath = getArguments().getString("imagePath");
		// decodeFile returns null for a missing or undecodable file, so that case and an empty
		// path both end up showing the icon.
		Bitmap bitmap = TextUtils.isEmpty(imagePath) ? null : BitmapFactory.decodeFile(imagePath);
		if (bitmap == null) {
			image.setImageResource(R.drawable.icon);
		} else {
			image.setImageBitmap(bitmap);
		}
		dialog.setContentView(image);
		Window window = dialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		// Without MATCH_PARENT the dialog window would wrap the image and leave the game visible
		// around it.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Set on the fragment rather than the Dialog, since DialogFragment applies its own
		// cancelable flag to the dialog it shows.
		setCancelable(false);
		return dialog;
	}

	public void showDialog(FragmentManager fragmentManager, String tag) {
		show(fragmentManager, tag);
	}

	public void dismissDialog() {
		// Allowing state loss keeps a close that arrives after the activity saved its state from
		// throwing IllegalStateException.
		dismissAllowingStateLoss();
	}
}
