package com.renberex.xgame;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.renberex.xgame.sdk.XGameSDKHelper;

/**
 * Base of XGameMainActivity: a plain Activity (the engine's library is loaded by the app, not by
 * a NativeActivity) that lets XGameSDKHelper see key and generic motion events and passes touches
 * to the engine.
 */
public class VisionNativeActivity extends Activity {

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = super.dispatchKeyEvent(event);
		return XGameSDKHelper.getInstance().dispatchKeyEvent(event, handled);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		boolean handled = super.onGenericMotionEvent(event);
		return XGameSDKHelper.getInstance().onGenericMotionEvent(event, handled);
	}

	/**
	 * Each touch reaches the engine as (masked action, pointer id, x, y) in window pixels: a down
	 * or up for the pointer that changed, a move or cancel for every pointer.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				sendTouch(action, event.getPointerId(i), event.getX(i), event.getY(i));
			}
		} else {
			int index = event.getActionIndex();
			sendTouch(action, event.getPointerId(index), event.getX(index), event.getY(index));
		}
		return true;
	}

	private void sendTouch(final int action, final int pointerId, final float x, final float y) {
		JavaNativeCalls.RunOnNativeThread(new Runnable() {
			public void run() {
				JavaNativeCalls.onTouchEvent(action, pointerId, x, y);
			}
		});
	}
}
