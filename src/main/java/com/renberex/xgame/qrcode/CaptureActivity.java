package com.renberex.xgame.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a QR code with the back camera: every preview frame is decoded with zxing, and the first
 * code found ends the activity with RESULT_OK and its text in the extra "result". Back or a
 * camera that cannot be opened ends it with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "CaptureActivity";

	private final MultiFormatReader reader = new MultiFormatReader();
	private SurfaceView surfaceView;
	private Camera camera;
	private boolean hasSurface = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
		surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			Log.e(TAG, "no camera");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// The activity is portrait and the sensor landscape; decoding does not care about the turn.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		releaseCamera();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e(TAG, "preview failed: " + e);
		}
	}

	/** A frame in the camera's default NV21 format: its Y plane is the luminance zxing reads. */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || isFinishing()) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (data.length < size.width * size.height) {
			return;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			return;
		} finally {
			reader.reset();
		}
		releaseCamera();
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
