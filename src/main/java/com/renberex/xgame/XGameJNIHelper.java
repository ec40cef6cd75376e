/*
 * Static bridge methods that serve as entry points for requests, in two styles. UI and SDK actions
 * such as payment, login, logout, web views, toasts, rating, downloads, exit, restart and the
 * clipboard are wrapped in a Message with a numeric what code. The message is posted to
 * XGameMainActivity.messageHandler, so the call returns at once and the work runs later on that
 * handler's looper thread. Queries and other SDK calls (device info, location, sharing, channel
 * lookup) run synchronously on the caller's thread through XGameInfo, XGameSDKHelper, AppUtil or
 * the static XGameMainActivity.mainActivity. They return the result directly, sometimes converted,
 * as with memory sizes and 0/1 flags.
 */
package com.renberex.xgame;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Message;

import com.dh.framework.utils.DHAndroidUtils;
import com.dh.framework.utils.DHDeviceUtils;
import com.renberex.xgame.sdk.XGameSDKHelper;
import com.renberex.xgame.util.AppUtil;
import com.renberex.xgame.util.CPUInfoUtil;
import com.renberex.xgame.util.JsonHelper;
import com.renberex.xgame.util.RateUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Every method reads XGameMainActivity.messageHandler or mainActivity, or goes through helpers,
 * with no null check. Calling one before those static fields are set throws NullPointerException.
 */
public class XGameJNIHelper {
	public static void downloadAppJNI(String apkName, String url, String md5) {
		Message msg = new Message();
		// MessageHandler matches each what code to a payload type, so a code and the type of its
		// obj must change together on both sides.
		msg.what = 1033;
		msg.obj = new MessageHandler.UpdateMessage(apkName, url, md5);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void exitGameJNI(String exitData) {
		Message msg = new Message();
		msg.what = 1034;
		msg.obj = exitData;
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void onKeyBack(String data) {
		Message msg = new Message();
		msg.what = 1045;
		msg.obj = data;
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void restartGameJNI() {
		// obtainMessage takes a pooled Message already targeted at this handler; this request
		// carries no payload.
		Message msg = XGameMainActivity.messageHandler.obtainMessage(1039);
		XGameMainActivity.messageHandler.sendMessage(msg);
		// Printed right after queuing, before the handler has acted on the restart.
		System.err.println("restartGameJNI");
	}

	public static void openUrlJNI(String url) {
		// This obtainMessage overload sets obj to url, the same as assigning msg.obj.
		Message msg = XGameMainActivity.messageHandler.obtainMessage(1028, url);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void rateAppJNI(String marketPkgName, String marketActivityName, String appID) {
		Message msg = new Message();
		msg.what = 1030;
		// The three strings travel together in a RateMessage; rateApp further down takes a
		// different, synchronous path through RateUtil.
		msg.obj = new MessageHandler.RateMessage(marketPkgName, marketActivityName, appID);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void showToastJNI(String msgInfo, boolean isSavePicture) {
		Message msg = new Message();
		msg.what = 1031;
		msg.obj = new MessageHandler.ToastMessage(msgInfo, isSavePicture);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void removeFlashViewJNI() {
		Message msg = XGameMainActivity.messageHandler.obtainMessage(1044);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void loadWebViewJNI(String urlStr, float x, float y, float width, float height, float scale) {
		Message msg = new Message();
		msg.what = 1026;
		// The position, size and scale floats pass unchanged in a WebViewMessage.
		// loadNewWebViewJNI uses the same payload under code 1041, and each view has its own
		// remove code (1025 and 1040).
		msg.obj = new MessageHandler.WebViewMessage(urlStr, x, y, width, height, scale);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void removeWebViewJNI() {
		Message msg = XGameMainActivity.messageHandler.obtainMessage(1025);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void loadNewWebViewJNI(String urlStr, float x, float y, float width, float height, float scale) {
		Message msg = new Message();
		msg.what = 1041;
		msg.obj = new MessageHandler.WebViewMessage(urlStr, x, y, width, height, scale);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void removeNewWebViewJNI() {
		Message msg = XGameMainActivity.messageHandler.obtainMessage(1040);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void webViewRedirectJNI(int type) {
		Message msg = new Message();
		msg.what = 1042;
		// Only arg1 carries data here, so the handler must read the type from arg1 rather than
		// obj.
		msg.arg1 = type;
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void paymentJNI(String payInfo) {
		Message msg = new Message();
		msg.what = 1024;
		msg.obj = payInfo;
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void openLoginJNI(String data) {
		Message msg = new Message();
		msg.what = 1036;
		msg.obj = data;
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void openLogOutJNI() {
		Message msg = XGameMainActivity.messageHandler.obtainMessage(1037);
		XGameMainActivity.messageHandler.sendMessage(msg);
	}

	public static void submitExtendDataJNI(String extendData) {
		Message msg = new Message();
		msg.what = 2048;
		msg.obj = extendData;
		XGameMainActivity.messageHandler.sendMessage(msg);
	}
		public static void displayMapAroundSelf(double latitude,double longitude) {
		// From here on, calls run synchronously on the caller's thread and return whatever the
		// delegate returns.
		XGameSDKHelper.getInstance().displayMapAroundSelf(latitude, longitude);
	}

	public static boolean searchGeo(float latitude,float longitude) {
		return XGameSDKHelper.getInstance().searchGeo( latitude,longitude);
	}

	public static double getDistanceByLatLng(double fStartLatitude, double fStartLongitude, double fEndLatitude, double fEndLongitude){
		
		return XGameSDKHelper.getInstance().getDistanceByLatLng(fStartLatitude, fStartLongitude, fEndLatitude, fEndLongitude);
	}
	public static int getBatteryState(){
		return XGameInfo.getBatteryState();
	}
	
	public static float getBatteryPercent(){
		return XGameInfo.getBatteryPercent();
	}
	
	public static int getNetworkTypes(){
		return XGameInfo.getNetworkTypes();
	}
	
	public static long getTotalMemory(){
		// Integer division by 1048576 truncates. For example, 3,500,000,000 becomes 3337, because
		// 3337 × 1048576 = 3,499,098,112 and the remainder is dropped.
		return XGameInfo.getTotalMemory()/(1024*1024);
	}
	
	public static long getAvailMemory(){
		return XGameInfo.getAvailMemory()/(1024*1024);
	}
	
	public static long getApplicationUsedMemory(){
		return XGameInfo.getApplicationUsedMemory()/(1024*1024);
	}
	
	public static long getTotalDiskSize(){
		// Same truncating division by 1048576 as the memory getters above.
		return XGameInfo.getTotalDiskSize()/(1024*1024);
	}
	
	public static long getDeviceAvailableDiskSize(){
		return XGameInfo.getDeviceAvailableDiskSize()/(1024*1024);
	}
	
	public static String getDeviceSystemVersion(){
		return XGameInfo.getDeviceSystemVersion();
	}
	
	public static String getDeviceSystemName(){
		return XGameInfo.getDeviceSystemName();
	}
	
	public static String getDeviceModel(){
		return XGameInfo.getDeviceModel();
	}
	
	public static String getDeviceUUID(){
		return XGameInfo.getDeviceUUID();
	}
	
	public static void startLocation(){
		XGameInfo.startLocation();
	}
	
	public static void stopLocation(){
		 XGameInfo.stopLocation();
	}
	
	public static double getLantitude(){
		return XGameInfo.getLantitude();
	}
	
	public static double getLongitude(){
		return XGameInfo.getLongitude();
	}
	
	public static void mobileVibrate(int iMSTime ){
		 XGameInfo.mobileVibrate(iMSTime);
	}
	
	
	public static int getDeviceDPI(){
		return XGameMainActivity.mainActivity.getDeviceDPI();
	}
	
	public static String getDeviceResolution(){
		 Point point = new Point();
		 // getRealSize exists only above JELLY_BEAN. On older systems getSize is used, which can
		 // leave out areas taken by system decorations.
		 if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
		        XGameMainActivity.mainActivity.getWindowManager().getDefaultDisplay().getSize(point);
		    } else {
		    	XGameMainActivity.mainActivity.getWindowManager().getDefaultDisplay().getRealSize(point);
		    }
		 // Width and height are joined with a dot, so 1920 by 1080 gives "1920.1080". The order
		 // follows the display's current orientation.
		 return point.x+"."+point.y;
	}
	
	public static String getQRCodeByInfo(String info){
		return XGameMainActivity.mainActivity.getQRCodeByInfo(info);
	}
	
	public static void startScanQRCode(){
		XGameMainActivity.mainActivity.startScanQRCode();
	}
	
	public static String getNetWorkDBM(){
		return XGameMainActivity.mainActivity.getCurrentDBM();
	}
	
	public static void share(String platformType, String shareType, String shareContent) {
		XGameSDKHelper.getInstance().share(platformType,shareType,shareContent);
	}
	
	public static void like(String platformType,int likeType, String likeID) {
		XGameSDKHelper.getInstance().like(platformType,likeType,likeID);
	}
	
	public static void pingAddress(String ip, int count, long callback, long userdata) {
		// The callback and userdata longs pass through untouched alongside the address and count.
		XGameMainActivity.mainActivity.pingAddress(ip,count,callback,userdata);
	}
	
	public static String getSystemLanguage(){
		// Returns the static field on XGameMainActivity as it stands, which is null if it was
		// never assigned.
		return XGameMainActivity.LANGUAGE;
	}
	
	public static String getSystemLocation(){
		return XGameMainActivity.COUNTRY_CODE;
	}
	
	public static void initLeBian(){
		XGameSDKHelper.getInstance().initLeBian();
	}
	
	public static int getCPUMaxFreqKHz(){
		return CPUInfoUtil.getCPUMaxFreqKHz();
	}
	
	public static void scanPhoto(String imgFileName){
		// Broadcasting a media-scanner intent with a file URI asks the system to index the image
		// at that path.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(imgFileName);
	    Uri contentUri = Uri.fromFile(file); 
	    mediaScanIntent.setData(contentUri);
	    XGameMainActivity.mainActivity.sendBroadcast(mediaScanIntent);
	}
	
	public static int checkToken(){
		boolean isOk = XGameSDKHelper.getInstance().checkToken();
		// Flips the boolean into an int: 0 means the token check passed, 1 means it failed.
		return isOk?0:1;
	}
	
	public static int getChannelID(){
		return AppUtil.getPublishVersion();
	}
	
	public static String getLeBianVersion(){
		// The int from the metadata lookup is turned into its decimal string by concatenation.
		int lebianVersion = AppUtil.getMetaInt("LEBIAN_VERCODE",541);
		return lebianVersion+"";
	}
	
	public static String getPublishChannel(){
		// The metadata value, as a string, is the result unless the asset below supplies a
		// channel.
		int channelInt = AppUtil.getMetaInt("publish_channel",1058);
		String channel = channelInt + "";
		boolean isExists = AppUtil.isAssetFileExists("publish_channel");
		InputStream inputStream = null;
		try {
			if(isExists){
				inputStream = XGameMainActivity.mainActivity.getAssets().open("publish_channel");

		        ByteArrayOutputStream result = new ByteArrayOutputStream();
		        byte[] buffer = new byte[1024];
		        int length;
		        // Reads the whole asset in 1024-byte chunks until read returns -1, then decodes
		        // the bytes as UTF-8.
		        while ((length = inputStream.read(buffer)) != -1) {
		            result.write(buffer, 0, length);
		        }
		        String str = result.toString("UTF-8");
		        // Any failure here, such as bad JSON, a null map or an I/O error, falls to the
		        // empty catch. The channel then keeps its metadata value.
		        Map<String, Object> config  = JsonHelper.parseJSON2Map(str);
		        
		        for (Map.Entry<String, Object> entry : config.entrySet()) {
		        	if("channel".equals(entry.getKey())){
		        		// A non-string value under "channel" throws ClassCastException before the
		        		// assignment, so the metadata value is kept.
		        		channel = (String) entry.getValue();
		        		break;
		        	}
		        }    
			}
		} catch (Exception e) {
			
		} finally {
			// Closing runs on both success and failure; a close error is ignored because the
			// result is already decided.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return channel;
	}
	
	public static String getAppVersion(){
		return AppUtil.getVersionName();
	}
	
	public static void linkAccount(String tag) {
		XGameSDKHelper.getInstance().linkAccount(tag);
	}
	
	public static void getLinkedInfo() {
		XGameSDKHelper.getInstance().getLinkedInfo();
	}
	
	public static void querySkus(String proIds) {
		XGameSDKHelper.getInstance().querySkus(proIds);
	}
	public static void rateApp(String data) {
		RateUtil.Rate(XGameMainActivity.mainActivity, "", "", "");
	}
	public static void invite(String data) {
		XGameSDKHelper.getInstance().invite(data);
	}
	public static void bindAccount() {
		XGameSDKHelper.getInstance().bindAccount();
	}
	public static void openCS(String data) {
		XGameSDKHelper.getInstance().openCS(data);
	}
	
	public static int isIntalledX(String packageName) {
		boolean isInstalled = DHAndroidUtils.isPackegeInstalled(XGameMainActivity.mainActivity, packageName);
		// Same inverted convention as checkToken: 0 when the package is installed, 1 when it is
		// not.
		return isInstalled?0:1;
	}
	public static void sendMail(String data) {
		XGameMainActivity.mainActivity.sendMail(data);
	}
	public static void getQuickLoginCode() {
		XGameSDKHelper.getInstance().getQuickLoginCode();
	}
	public static void checkQuickLoginCode() {
		XGameSDKHelper.getInstance().checkQuickLoginCode();
	}
	public static void setQuickLoginCodePwd(String data) {
		XGameSDKHelper.getInstance().setQuickLoginCodePwd(data);
	}
	public static void bindQuickLoginCode(String data) {
		XGameSDKHelper.getInstance().bindQuickLoginCode(data);
	}
	
	public static void setPrimaryClip(String data) {
		Message msg = new Message();
		msg.what = 1046;
		// Clipboard writes go through the handler under code 1046 rather than running on the
		// calling thread.
		msg.obj = data;
		XGameMainActivity.messageHandler.sendMessage(msg);
		
	}
	public static String getSDKDeviceID() {
		// Delegates to DHDeviceUtils.getDeivceUID with the main activity as context; this ID comes
		// from a different source than getDeviceUUID above.
		return DHDeviceUtils.getDeivceUID(XGameMainActivity.mainActivity);
	}

	public static String getOpenSchemeStr() {
		return XGameMainActivity.mainActivity.getOpenSchemeStr();
	}
}
