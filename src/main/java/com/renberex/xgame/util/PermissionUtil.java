package com.renberex.xgame.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dh.framework.widget.DHPermissionDialog;
import com.renberex.xgame.XGameMainActivity;

import java.util.ArrayList;

/**
 * Runtime permissions of the main activity (XGameMainActivity.mainActivity).
 */
public class PermissionUtil {

	/** Request code of startScanQRCode: the camera. */
	public static final int CODE_CAMERA = 106;

	/**
	 * Shows DHPermissionDialog for the phone and storage permissions that are missing; storage
	 * read and write always go together, as the dialog asks them again that way. Nothing is shown
	 * when all are granted.
	 */
	public static void checkPermissionAll() {
		Activity activity = XGameMainActivity.mainActivity;
		ArrayList<String> missing = new ArrayList<String>();
		if (!isGranted(activity, Manifest.permission.READ_PHONE_STATE)) {
			missing.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (!isGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
				|| !isGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
			missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (missing.isEmpty()) {
			return;
		}
		DHPermissionDialog dialog = DHPermissionDialog.newInstance(missing);
		dialog.showDialog(activity.getFragmentManager(), "permission_dialog");
	}

	/**
	 * Asks for the permission behind code (CODE_CAMERA: the camera) when it is missing, with code as the
	 * request code. True when a request was needed, so the caller must not go on now.
	 */
	public static boolean checkPermission(int code) {
		String permission;
		switch (code) {
			case CODE_CAMERA:
				permission = Manifest.permission.CAMERA;
				break;
			default:
				return false;
		}
		Activity activity = XGameMainActivity.mainActivity;
		if (isGranted(activity, permission)) {
			return false;
		}
		activity.requestPermissions(new String[] {permission}, code);
		return true;
	}

	private static boolean isGranted(Activity activity, String permission) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
