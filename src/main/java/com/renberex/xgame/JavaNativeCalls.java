/*
 * Declares the native entry points that Java code calls to hand results and events to the native
 * side. These cover SDK callbacks (login, logout, share, like, product queries, binding, invites,
 * linked accounts, quick-login codes), input events (touch, keys, rockers, motion, sensors) and
 * device changes (network, signal strength, focus, gamepad connection). Every method is static
 * native, so its body lives in a native library and the class keeps no state. Only the two
 * screen-scale getters return a value. RunOnNativeThread passes a Runnable to native code.
 */
package com.renberex.xgame;

import com.renberex.xgame.util.SDKConstants;

/**
 * Calling any of these before the library that implements them is loaded throws
 * UnsatisfiedLinkError. The SDKConstants enum parameters reach native code as object references.
 * onPingResult takes a callback and userdata long pair of the same types that
 * XGameJNIHelper.pingAddress forwards.
 */
public class JavaNativeCalls {
	/**游戏分享结果回调*/
	public static native void onShareResult(String str);
	/**登录成功回调*/
	public static native void DHLoginResult(String loginInfo);
	/**退出登录成功回调*/
	public static native void DHLogoutResult(int type);
	/**ping结束后的回调*/
	public static native void onPingResult(int result, String address, float minTime, float avgTime, float maxTime, float lossPercent, long callback, long userdata);
	/**获取产品详情回调*/
	public static native void onQuerySkusInfo(int result, String info);
	/**点赞结果回调*/
	public static native void onLikeResult(int result);
	/**百度语音信息回调*/
	public static native void BaiduVoiceInfo(int type, String info);
	/**信号强度变化回调*/
	public static native void onDBMChanged(String type, String dbm);
	/**乐变失败回调*/
	public static native void onLeBianFailed(int code);
	/**乐变完成回调*/
	public static native void onLeBianFinish();
	
	/**开始检测回调*/
	public static native void onStartSpeedNotify(int type, int value);
	
	/**获取屏幕X方向缩放比*/
	public static native float getScreenScaleX();
	/**获取屏幕Y方向缩放比*/
	public static native float getScreenScaleY();
	/**摇杆信息更新*/
	public static native void onUpdateRockerValue(float x, float y, SDKConstants.RockerType rockerType);
	/**重力数据变更*/
	public static native void onSensorChanged(float x, float y, float z);
	/**按键信息变更*/
	public static native void onUpdateKeyValue(SDKConstants.KeyState keyState, SDKConstants.KeyCodes keyCode);
	/**运动数据更新*/
	public static native void onUpdateMotionValue(float x, float y);
	/**返回键被点击*/
	public static native void onKeyBack();
	/**返回键按下*/
	public static native void onBackKeyDown();
	/**网络状态变化*/
	public static native void onNetworkStatusChanged();
	/**用户返回了坐标信息*/
	public static native void OnReciveLocation(int result, float latitude, float longitude, String info);
	/**更新GPS位置信息*/
	public static native void onUpdateGPSLocation();
	/**gamepad 连接*/
	public static native void onConnectedGamePad();
	/**gamepad 断开连接*/
	public static native void onDisconnectedGamePad();
	/**触屏幕事件*/
	public static native void onTouchEvent(int action, int pointerId, float x, float y);
	/**窗口没有焦点*/
	public static native void onWindowLostFocus();
	/**绑定快捷登录码验证结果回调*/
	public static native void onBindQuickLoginCode(String code);
	
	/**绑定结果回调*/
	public static native void onBindResult(int result);
	/**邀请回调*/
	public static native void onInviteResult(int result);
	/**关联账号信息回调*/
	public static native void onLinkedInfo(int result, String tag, String info);
	/**关联账号状态回调*/
	public static native void onLinkedStatus(int status);
	/**在native线程执行Runnable*/
	public static native void RunOnNativeThread(Runnable runnable);
	/**扫描二维码结果回调*/
	public static native void onScanResult(String result);
	/**得到二维码*/
	public static native void onGetQuickLoginCode(String code);
	/**检查二维码*/
	public static native void onCheckQuickLoginCode(String code);
	/**设置二维码密码*/
	public static native void onSetQuickLoginCodePwd(String code);
	
}
