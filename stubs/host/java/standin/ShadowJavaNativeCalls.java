// Stand-in for the game engine (the native library behind JavaNativeCalls), not app code: a
// Robolectric shadow that runs RunOnNativeThread runnables at once, answers the screen scale with 1,
// and records every other call as one line "native <name> <args as a JSON array>" (see Calls).
package standin;

import com.renberex.xgame.JavaNativeCalls;
import com.renberex.xgame.util.SDKConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JavaNativeCalls.class)
public class ShadowJavaNativeCalls {
	@Implementation
	protected static void onShareResult(String str) {
		Calls.record("native", "onShareResult", str);
	}

	@Implementation
	protected static void DHLoginResult(String loginInfo) {
		Calls.record("native", "DHLoginResult", loginInfo);
	}

	@Implementation
	protected static void DHLogoutResult(int type) {
		Calls.record("native", "DHLogoutResult", type);
	}

	@Implementation
	protected static void onPingResult(int result, String address, float minTime, float avgTime, float maxTime, float lossPercent, long callback, long userdata) {
		Calls.record("native", "onPingResult", result, address, minTime, avgTime, maxTime, lossPercent, callback, userdata);
	}

	@Implementation
	protected static void onQuerySkusInfo(int result, String info) {
		Calls.record("native", "onQuerySkusInfo", result, info);
	}

	@Implementation
	protected static void onLikeResult(int result) {
		Calls.record("native", "onLikeResult", result);
	}

	@Implementation
	protected static void BaiduVoiceInfo(int type, String info) {
		Calls.record("native", "BaiduVoiceInfo", type, info);
	}

	@Implementation
	protected static void onDBMChanged(String type, String dbm) {
		Calls.record("native", "onDBMChanged", type, dbm);
	}

	@Implementation
	protected static void onLeBianFailed(int code) {
		Calls.record("native", "onLeBianFailed", code);
	}

	@Implementation
	protected static void onLeBianFinish() {
		Calls.record("native", "onLeBianFinish");
	}

	@Implementation
	protected static void onStartSpeedNotify(int type, int value) {
		Calls.record("native", "onStartSpeedNotify", type, value);
	}

	@Implementation
	protected static float getScreenScaleX() {
		return 1f;
	}

	@Implementation
	protected static float getScreenScaleY() {
		return 1f;
	}

	@Implementation
	protected static void onUpdateRockerValue(float x, float y, SDKConstants.RockerType rockerType) {
		Calls.record("native", "onUpdateRockerValue", x, y, rockerType);
	}

	@Implementation
	protected static void onSensorChanged(float x, float y, float z) {
		Calls.record("native", "onSensorChanged", x, y, z);
	}

	@Implementation
	protected static void onUpdateKeyValue(SDKConstants.KeyState keyState, SDKConstants.KeyCodes keyCode) {
		Calls.record("native", "onUpdateKeyValue", keyState, keyCode);
	}

	@Implementation
	protected static void onUpdateMotionValue(float x, float y) {
		Calls.record("native", "onUpdateMotionValue", x, y);
	}

	@Implementation
	protected static void onKeyBack() {
		Calls.record("native", "onKeyBack");
	}

	@Implementation
	protected static void onBackKeyDown() {
		Calls.record("native", "onBackKeyDown");
	}

	@Implementation
	protected static void onNetworkStatusChanged() {
		Calls.record("native", "onNetworkStatusChanged");
	}

	@Implementation
	protected static void OnReciveLocation(int result, float latitude, float longitude, String info) {
		Calls.record("native", "OnReciveLocation", result, latitude, longitude, info);
	}

	@Implementation
	protected static void onUpdateGPSLocation() {
		Calls.record("native", "onUpdateGPSLocation");
	}

	@Implementation
	protected static void onConnectedGamePad() {
		Calls.record("native", "onConnectedGamePad");
	}

	@Implementation
	protected static void onDisconnectedGamePad() {
		Calls.record("native", "onDisconnectedGamePad");
	}

	@Implementation
	protected static void onTouchEvent(int action, int pointerId, float x, float y) {
		Calls.record("native", "onTouchEvent", action, pointerId, x, y);
	}

	@Implementation
	protected static void onWindowLostFocus() {
		Calls.record("native", "onWindowLostFocus");
	}

	@Implementation
	protected static void onBindQuickLoginCode(String code) {
		Calls.record("native", "onBindQuickLoginCode", code);
	}

	@Implementation
	protected static void onBindResult(int result) {
		Calls.record("native", "onBindResult", result);
	}

	@Implementation
	protected static void onInviteResult(int result) {
		Calls.record("native", "onInviteResult", result);
	}

	@Implementation
	protected static void onLinkedInfo(int result, String tag, String info) {
		Calls.record("native", "onLinkedInfo", result, tag, info);
	}

	@Implementation
	protected static void onLinkedStatus(int status) {
		Calls.record("native", "onLinkedStatus", status);
	}

	@Implementation
	protected static void RunOnNativeThread(Runnable runnable) {
		runnable.run();
	}

	@Implementation
	protected static void onScanResult(String result) {
		Calls.record("native", "onScanResult", result);
	}

	@Implementation
	protected static void onGetQuickLoginCode(String code) {
		Calls.record("native", "onGetQuickLoginCode", code);
	}

	@Implementation
	protected static void onCheckQuickLoginCode(String code) {
		Calls.record("native", "onCheckQuickLoginCode", code);
	}

	@Implementation
	protected static void onSetQuickLoginCodePwd(String code) {
		Calls.record("native", "onSetQuickLoginCodePwd", code);
	}
}
