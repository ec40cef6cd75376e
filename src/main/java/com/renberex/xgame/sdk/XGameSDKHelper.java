/*
 * Connects the game's native layer to the DH platform SDK, the FMOD audio engine and the SDK's
 * analytics, share and FAQ services, through one lazily created instance from getInstance. The
 * activity lifecycle and game messages call in, and most calls are forwarded to DHSDKHelper with
 * the static XGameMainActivity.mainActivity as context, so that field must be set before they run.
 * Platform calls that show UI are posted with runOnUiThread. Results for the game are packed into
 * JSON strings and handed to JavaNativeCalls.RunOnNativeThread. Login, link, SKU, logout and
 * payment results go to the shared static mCallback, while invite, share and the quick-login-code
 * calls each pass their own callback that maps SDK request codes to game results.
 */
package com.renberex.xgame.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;
import com.dh.DHSDKHelper;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHAndroidUtils;
import com.dh.framework.utils.DHJsonUtils;
import com.dh.framework.utils.DHSPUtils;
import com.renberex.xgame.JavaNativeCalls;
import com.renberex.xgame.XGameApplication;
import com.renberex.xgame.XGameMainActivity;
import com.renberex.xgame.util.AppUtil;
import com.renberex.xgame.util.JsonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.fmod.FMOD;
import org.json.JSONException;
import org.json.JSONObject;

public class XGameSDKHelper {
   private static final String TAG = "XGameSDKHelper      ";
    /**
     * Created on the first getInstance call and then reused, so every caller shares the likeDialog
     * state below.
     */
    private static XGameSDKHelper sdkHelper = null;
    /**
     * One callback object shared by SDK init, login, link, linked-info, SKU query, logout and
     * payment, so results from all of these arrive at the same DHSDKCallback.
     */
    protected static DHSDKCallback mCallback=new DHSDKCallback();

    /**
     * Non-null while a like dialog is open or about to open; like() shows nothing new until
     * dismissLikeDialog resets it.
     */
    private LikeDialog likeDialog=null;
    /**
     * Builds the instance on the first call and returns the same one on every later call.
     */
    public static XGameSDKHelper getInstance() {
        if (sdkHelper == null) {
            sdkHelper = new XGameSDKHelper();
        }
        return sdkHelper;
    }

    public void initFromApplication(XGameApplication ctx) {
    }

    /**
     * Order matters: the start event is tracked first, FMOD is set up on the main activity, then
     * the DH SDK is initialised with mCallback, and the end event is tracked last. Both events go
     * through trackEvent, which uses DHSDKHelper's analysis service.
     */
    public void init() {
        trackEvent("SDKInitStart");
        FMOD.init(XGameMainActivity.mainActivity);
        // A failed FMOD check is only logged; initialisation continues and the DH SDK is still set
        // up.
        if(!FMOD.checkInit()){
            Log.e(TAG, "************** XGAME FMOD INIT FAILED *************");
        }else{
            Log.d(TAG, "************** XGAME FMOD INIT OK *************");
        }
        initDHSDK();

        trackEvent("SDKInitEnd");
    }

    public void onCreate() {
        DHSDKHelper.getInstance().onCreate(XGameMainActivity.mainActivity);
    }

    /**
     * Delegates the update check to the main activity; the outcome comes back through
     * onLeBianFinish or onLeBianFailed.
     */
    public void initLeBian() {
        XGameMainActivity.mainActivity.queryUpdate();
    }
    public void initDHSDK(){
        DHSDKHelper.getInstance().init(XGameMainActivity.mainActivity, mCallback);
    }

    /**
     * The game passes in whether it already handled the key, and the same flag is returned
     * unchanged, so this helper adds no key handling of its own.
     */
    public boolean dispatchKeyEvent(KeyEvent event,boolean handled){
        return handled;
    }

    public void onKeyBack() {
    }

    public void exitGame() {
    }

    /**
     * Like dispatchKeyEvent, this returns the caller's handled flag as it came in.
     */
    public boolean onGenericMotionEvent(MotionEvent event,boolean handled) {
        return handled;
    }

    /**
     * Unlike the other lifecycle forwards, an exception from the SDK's onResume is caught and
     * printed here, so it does not reach the activity.
     */
    public void onResume() {
        try {
            DHSDKHelper.getInstance().onResume(XGameMainActivity.mainActivity);
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * onStop, onStart, onRestart, onActivityResult, onNewIntent, onConfigurationChanged,
     * onBackPressed, onDestroy and onPause below each pass the event straight to DHSDKHelper with
     * the main activity, and none of them catch exceptions.
     */
    public void onStop(){
        DHSDKHelper.getInstance().onStop(XGameMainActivity.mainActivity);
    }

    public void onStart(){
        DHSDKHelper.getInstance().onStart(XGameMainActivity.mainActivity);
    }

    public void onRestart() {
        DHSDKHelper.getInstance().onRestart(XGameMainActivity.mainActivity);
    }

    public void onActivityResult(int keyCode, int resultCode, Intent data) {
        DHSDKHelper.getInstance().onActivityResult(XGameMainActivity.mainActivity,keyCode, resultCode, data);
    }

    public void onNewIntent(Intent intent){ DHSDKHelper.getInstance().onNewIntent(XGameMainActivity.mainActivity,intent); }

    public void onConfigurationChanged(Configuration newConfig) {
        DHSDKHelper.getInstance().onConfigurationChanged(newConfig);
    }

    public void onBackPressed(){
        DHSDKHelper.getInstance().onBackPressed(XGameMainActivity.mainActivity);
    }

    public void onDestroy() {
            DHSDKHelper.getInstance().onDestroy(XGameMainActivity.mainActivity);
    }

    public void onPause() {
        DHSDKHelper.getInstance().onPause(XGameMainActivity.mainActivity);
    }

    /**
     * The native notification is handed to the native thread first and the analytics event is
     * tracked right after, whether or not the native call later succeeds.
     */
    public void onLeBianFinish() {
        JavaNativeCalls.RunOnNativeThread(new Runnable() {
            public void run() {
                try {
                    Log.d(TAG, "NativeThread onResults.....");
                    // Any exception from the native call is caught inside the runnable and
                    // dropped.
                    JavaNativeCalls.onLeBianFinish();
                } catch(Exception ex){

                }
            }
        });

        trackEvent("OnLeBianFinish");
    }

    public void onLeBianFailed(Message msg) {
        // msg.obj must hold a non-null Integer; anything else throws ClassCastException or
        // NullPointerException to the caller before anything is posted or tracked.
        final int code = (Integer) msg.obj;
        JavaNativeCalls.RunOnNativeThread(new Runnable() {
            public void run() {
                try{
                    Log.d(TAG, "NativeThread onResults.....");
                    JavaNativeCalls.onLeBianFailed(code);
                }catch(Exception ex){

                }
            }
        });

        trackEvent("OnLeBianFailed");
    }

    /**
     * Packs the login fields into one JSON object and passes it to JavaNativeCalls.DHLoginResult.
     * The parameter names differ from the JSON keys (iReturn becomes "result", iLoginType becomes
     * "type", kIntLoginType becomes "intLoginType"), so a native reader must use the keys.
     */
    public void doNativeCallLogin( int iReturn, String iLoginType, String kToken, String kAccountID, String kGuestID, String kMobileInfo, int channelID, int regionID,int vertifyRegion, String kAccount,String bindChannel,int errorResult,int kIntLoginType,
                                   long timestamp,String sign) {
        // A raw HashMap is used because the values mix int, long and String; fastjson writes each
        // one as its JSON type.
        Map params = new HashMap();
        params.put("result", iReturn);
        params.put("type", iLoginType);
        params.put("token", kToken);
        params.put("accountID", kAccountID);
        params.put("guestid", kGuestID);
        params.put("mobileInfo", kMobileInfo);
        params.put("channelID", channelID);
        params.put("regionID", regionID);
        params.put("account", kAccount);
        params.put("bindChannel",bindChannel);
        params.put("errorResult", errorResult);
        params.put("intLoginType", kIntLoginType);
        params.put("timestamp",timestamp);
        params.put("sign",sign);
        params.put("vertifyRegion",vertifyRegion);

        String infoStr = JSON.toJSONString(params);
        JavaNativeCalls.DHLoginResult(infoStr);
    }

    /**
     * Restores a saved login: it reads the "loginResult" JSON and the "loginType" int from
     * DHSPUtils storage. It returns true only when that JSON parses and holds a non-empty "token",
     * and in that case it also posts a doNativeCallLogin with result 1. An empty store, a missing
     * token or a JSONException gives false and nothing is sent to the native side.
     */
    public boolean checkToken() {
        boolean valid=false;
        System.err.println("openlogin==========================BASE");
        String resultData= DHSPUtils.getInstance(XGameMainActivity.mainActivity).getString("loginResult", "");
        System.err.println("openlogin=========================AAA");
        // -2 stands in when no login type was stored, and it is passed through as intLoginType.
        final int kIntLoginType= DHSPUtils.getInstance(XGameMainActivity.mainActivity).getInt("loginType", -2);
        if (TextUtils.isEmpty(resultData)) {
            System.err.println("openlogin=========================TRUE");
        }else{
             JSONObject jObj;
            try {
                jObj = new JSONObject(resultData);

                if(jObj==null) return false;
                final String kToken=jObj.optString("token");
                if(TextUtils.isEmpty(kToken)) return false;
                final String kLoginType=jObj.optString("logintype");
                final String kGuestID=jObj.optString("guestid");
                final String kAccountID=jObj.optString("accountid");
                final String kMobileInfo=jObj.optString("mobileinfo");
                final String kAccount=jObj.optString("account");
                // The channel comes from the app's "dh_channelId" meta-data, with 1058 used when
                // it is absent, not from the saved JSON.
                final int channelID = AppUtil.getMetaInt("dh_channelId",1058);
                // "region" is saved as a string and turned into an int here, for example "3"
                // becomes 3.
                final int regionID= Integer.valueOf(jObj.optString("region"));
                final String bindChannel=jObj.optString("bindChannel");
                final int result=jObj.optInt("result");
                final long timestamp=jObj.optLong("timestamp");
                final String sign=jObj.optString("sign");
                // The "dh_mode" meta-data, default 1, is sent as vertifyRegion.
                final int vertifyRegion = AppUtil.getMetaInt("dh_mode",1);
                // The values are captured as finals so the runnable can send them later on the
                // native thread.
                JavaNativeCalls.RunOnNativeThread(new Runnable() {
                public void run() {
                    try {
                        Log.d(TAG, "NativeThread onResults.....");
                        doNativeCallLogin(1, kLoginType, kToken, kAccountID, kGuestID, kMobileInfo, channelID, regionID,vertifyRegion ,kAccount,bindChannel,result,kIntLoginType,timestamp,sign);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // If the success call throws, a second call reports result 0 with empty
                        // identity strings and region 1, so the native side still gets a login
                        // answer.
                        doNativeCallLogin(0, "", "", "", "", "", channelID, 1,vertifyRegion, "","",result,kIntLoginType,timestamp,sign);
                    }
                }
            });
                // valid becomes true once the runnable has been handed over, whatever the native
                // call does later.
                valid=true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return valid;
    }

    /**
     * msg is not read. The SDK's device-code quick login starts on the UI thread and its result
     * goes to mCallback. The "OpenLoginEnd" event is tracked as soon as the runnable is posted,
     * not when login finishes.
     */
    public void openLogin(Message msg) {
        trackEvent("OpenLoginStart");
        System.err.println("openlogin==========================1");
        System.err.println("openlogin==========================4");

        XGameMainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "************** Login Begin *************");
                // "deviceCodeQuickLoginWithTarget" is a method name passed to the SDK's
                // reservatMethod, here with no argument.
                DHSDKHelper.getInstance().getPlatform().reservatMethod("deviceCodeQuickLoginWithTarget", null, mCallback);
                Log.e(TAG, "************** Login End *************");
            }

        });
        trackEvent("OpenLoginEnd");
    }

    /**
     * Starts account linking for the given tag on the UI thread; the result goes to mCallback.
     */
    public void linkAccount(final String tag){
        XGameMainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "************** Link Begin *************");
                DHSDKHelper.getInstance().getPlatform().link(XGameMainActivity.mainActivity, tag, mCallback);
                Log.e(TAG, "************** Link End *************");

            }
        });
    }
    /**
     * Asks the SDK for the accounts linked to the current user; the answer goes to mCallback.
     */
    public void getLinkedInfo(){
        XGameMainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "************** QueryLinkedInfo Begin *************");
                DHSDKHelper.getInstance().getPlatform().queryLinkedInfo(XGameMainActivity.mainActivity , mCallback);
                Log.e(TAG, "************** QueryLinkedInfo End *************");
            }
        });
    }

    /**
     * proIds must be a JSON array of product ids, for example ["a","b"]; it becomes an ArrayList
     * and the SDK answers through mCallback. This call is made on the calling thread, not posted
     * to the UI thread.
     */
    public void querySkus(String proIds){
        try {
            ArrayList<String> arrayList = JSON.parseObject(proIds, ArrayList.class);
            DHSDKHelper.getInstance().getPlatform().querySkus(XGameMainActivity.mainActivity, arrayList, mCallback);

        }catch (Exception e){
            e.printStackTrace();
            // On a parse or SDK error the game still gets a reply: onQuerySkusInfo(0, "") on the
            // native thread.
            JavaNativeCalls.RunOnNativeThread(new Runnable() {
                public void run() {
                    try {
                        JavaNativeCalls.onQuerySkusInfo(0,"");
                    }catch (Exception e){
                        e.printStackTrace();
                        JavaNativeCalls.onQuerySkusInfo(0,"");
                    }

                }
            });
        }
    }
    /**
     * Logs out on the UI thread; the logout result arrives at mCallback.
     */
    public void openLogout(){
        XGameMainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DHSDKHelper.getInstance().getPlatform().logout(XGameMainActivity.mainActivity, mCallback);
            }
        });
    }

    /**
     * msg.obj is the game's payment JSON string. Its fields are copied into a string map under the
     * SDK's key names, for example "sdkUserId" becomes "uid" and "regionId" becomes "region". The
     * map is then turned into JSON and paid on the UI thread. Any exception while reading or
     * building is printed, and no payment starts.
     */
    public void payment(Message msg) {
        try {
            String payInfo = (String) msg.obj;
            System.err.println("==========payment=========="+payInfo);
            final String proId = JsonHelper.getValueFromJson("proId",payInfo);
            final String areaId = JsonHelper.getValueFromJson("areaId",payInfo);
             // proName and the incoming "currency" are read but never put into payInfoMap; the
             // currency sent is chosen from the publish version below.
             String proName = JsonHelper.getValueFromJson("proName",payInfo);
             final String memo = JsonHelper.getValueFromJson("memo",payInfo);
             final String price = JsonHelper.getValueFromJson("price", payInfo);
            final String roleId = JsonHelper.getValueFromJson("roleId",payInfo);
            final String userId = JsonHelper.getValueFromJson("sdkUserId", payInfo);
            String currency = JsonHelper.getValueFromJson("currency",payInfo);
            final String remark = JsonHelper.getValueFromJson("remark",payInfo);
            final String regionId = JsonHelper.getValueFromJson("regionId",payInfo);
            System.err.println("==========paymentA=========="+userId);
            System.err.println("==========paymentB=========="+roleId);
            System.err.println("==========paymentC=========="+proId);
            System.err.println("==========paymentD=========="+price);
            final HashMap<String , String >  payInfoMap = new HashMap<>();
            payInfoMap.put("uid",userId);
            payInfoMap.put("roleId",roleId);
            payInfoMap.put("proId",proId);
            // Each order is for exactly one unit of the product.
            payInfoMap.put("proNum","1");
            payInfoMap.put("price",price);
            payInfoMap.put("remark",remark);
            payInfoMap.put("areaId",areaId);
            payInfoMap.put("memo",memo);
            // The currency depends only on the publish version: 1076, 1754 and 1755 send "USD",
            // and any other value, for example 1000, sends "CNY".
            int version=AppUtil.getPublishVersion();
            if(version==1076){
                payInfoMap.put("currency", "USD");
            }else if(version ==1754 || version==1755){
                payInfoMap.put("currency", "USD");
            }else{
                payInfoMap.put("currency","CNY");
            }
            payInfoMap.put("region",regionId);


            XGameMainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The map is turned into JSON inside the UI runnable, so the map must not
                    // change after it is posted.
                    String payInfo = DHJsonUtils.toJson(payInfoMap);
                    DHSDKHelper.getInstance().getPlatform().pay(XGameMainActivity.mainActivity , payInfo, mCallback);

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every event carries the same two fields: the "LEBIAN_VERCODE" meta-data (541 if absent) and
     * the app version code.
     */
    public void trackEvent(String type) {
        Map params = new HashMap();
        params.put("LebianVersion", AppUtil.getMetaInt("LEBIAN_VERCODE",541));
        params.put("APPVersion", AppUtil.getVersionCode());
        DHSDKHelper.getInstance().getAnalysis().trackEvent(XGameMainActivity.mainActivity,type, params);

    }

    /**
     * msg.obj is a JSON string whose "sdk" field picks a path. "appsflyerSDK" sets the uid on
     * Login or adds revenue fields on pay, then tracks the event. "adtracking" tracks login,
     * tutorial, pay, createRole or signup events. Any other value sends role info to the platform.
     * Every exception is caught and printed, so a bad payload tracks nothing.
     */
    public void submitExtendData(Message msg){
        try {
            String extendData = (String) msg.obj;
            System.err.println("==========extendData==========" + extendData);
            String type = JsonHelper.getValueFromJson("submitType", extendData);
            String sdkName = JsonHelper.getValueFromJson("sdk", extendData);
            if(TextUtils.equals(sdkName, "appsflyerSDK")){
                Map params = new HashMap();
                // Type names are matched exactly and case matters: this path expects "Login",
                // while the adtracking path expects "login".
                if(TextUtils.equals(type,"Login")){
                    String accountID = JsonHelper.getValueFromJson("dAccountID", extendData);
                    DHSDKHelper.getInstance().getAnalysis().setUid(XGameMainActivity.mainActivity, accountID);

                }else if(TextUtils.equals(type,"pay")){
                    String revenue = JsonHelper.getValueFromJson("revenue", extendData);
                    // A missing or non-numeric "revenue" makes parseInt throw, and the outer catch
                    // skips the tracking call. For example "30" becomes 30, while "30.5" throws.
                    int iRevenue = Integer.parseInt(revenue);
                    String contentType = JsonHelper.getValueFromJson("contentType", extendData);
                    String contentId = JsonHelper.getValueFromJson("contentId", extendData);
                    String currency = JsonHelper.getValueFromJson("currency", extendData);
                    String AllRechargeCount = JsonHelper.getValueFromJson("AllRechargeCount",extendData);
                    String AllRechargeMoney = JsonHelper.getValueFromJson("AllRechargeMoney",extendData);
                    params.put("AllRechargeCount", AllRechargeCount);
                    params.put("AllRechargeMoney", AllRechargeMoney);
                    params.put("revenue", iRevenue);
                    params.put("contentType", contentType);
                    params.put("contentId", contentId);
                    params.put("currency", currency);
                }
                // On the appsflyerSDK path this runs for any submitType, so an unknown type is
                // still tracked, with an empty params map.
                DHSDKHelper.getInstance().getAnalysis().trackEvent(XGameMainActivity.mainActivity,type, params);

            }else if(TextUtils.equals(sdkName, "adtracking")){
                if(TextUtils.equals(type,"login")){
                    Map params = new HashMap();
                    String uid = JsonHelper.getValueFromJson("sdkUserId", extendData);
                    String memo = JsonHelper.getValueFromJson("memo", extendData);
                    String uname = JsonHelper.getValueFromJson("uname", extendData);
                    params.put("uname", uname);
                    params.put("uid", uid);
                    // The channel is read from the "dh_channelId" meta-data, with 1058 used if it
                    // is absent.
                    params.put("channelId", AppUtil.getMetaInt("dh_channelId",1058));
                    params.put("memo", memo);
                    DHSDKHelper.getInstance().getAnalysis().trackEvent(XGameMainActivity.mainActivity,type, params);

                }else if(TextUtils.equals(type,"turtorial")){
                    Map params = new HashMap();
                    // The type string "turtorial" must match the game's spelling exactly, and it
                    // also becomes the event name.
                    params.put("turtorial", "end");
                    DHSDKHelper.getInstance().getAnalysis().trackEvent(XGameMainActivity.mainActivity,type, params);

                }else if(TextUtils.equals(type,"pay")){
                    Map params= new HashMap();
                    String revenue = JsonHelper.getValueFromJson("revenue", extendData);
                    int iRevenue = Integer.parseInt(revenue);
                    String contentType = JsonHelper.getValueFromJson("contentType", extendData);
                    String contentId = JsonHelper.getValueFromJson("contentId", extendData);
                    String currency = JsonHelper.getValueFromJson("currency", extendData);
                    String memo = JsonHelper.getValueFromJson("memo", extendData);
                    params.put("revenue", iRevenue);
                    params.put("contentType", contentType);
                    params.put("contentId", contentId);
                    params.put("currency", currency);
                    params.put("memo", memo);
                    // The order id is built here from the contentType plus "XGAME" plus the
                    // current millisecond time, for example "gemXGAME" followed by that time,
                    // because none is taken from the payload.
                    params.put("orderId",contentType+"XGAME"+System.currentTimeMillis());

                    DHSDKHelper.getInstance().getAnalysis().trackEvent(XGameMainActivity.mainActivity, type, params);
                }else if(TextUtils.equals(type,"createRole")){
                    Map params= new HashMap();
                    // Only the constant "end" is sent as roleId; no role data is read from the
                    // payload.
                    params.put("roleId", "end");
                    DHSDKHelper.getInstance().getAnalysis().trackEvent(XGameMainActivity.mainActivity,type, params);

                }else if(TextUtils.equals(type,"signup")){
                    Map params = new HashMap();
                    String uid = JsonHelper.getValueFromJson("sdkUserId", extendData);
                    String memo = JsonHelper.getValueFromJson("memo", extendData);
                    // Signup sends the same sdkUserId under both "uname" and "uid".
                    params.put("uname", uid);
                    params.put("uid", uid);
                    params.put("channelId", AppUtil.getMetaInt("dh_channelId",1058));
                    params.put("memo", memo);
                    DHSDKHelper.getInstance().getAnalysis().trackEvent(XGameMainActivity.mainActivity,type, params);
                }
            } else{
                // This path covers any other "sdk" value, including a missing one.
                String roleId = JsonHelper.getValueFromJson("roleId", extendData);
                String roleName = JsonHelper.getValueFromJson("roleName", extendData);
                String roleLevel = JsonHelper.getValueFromJson("roleLevel", extendData);
                String roleBalance = JsonHelper.getValueFromJson("roleBalance", extendData);
                String roleCTime = JsonHelper.getValueFromJson("roleCTime", extendData);
                // Role info reaches the platform only when all five role fields are non-empty; if
                // any one is empty the call is skipped without notice.
                if (!TextUtils.isEmpty(roleId) &&
                        !TextUtils.isEmpty(roleName) &&
                        !TextUtils.isEmpty(roleLevel) &&
                        !TextUtils.isEmpty(roleBalance) &&
                        !TextUtils.isEmpty(roleCTime)) {
                    HashMap<String, String> info = new HashMap<>();
                    info.put("roleId", roleId);
                    info.put("roleName", roleName);
                    info.put("roleLevel", roleLevel);
                    info.put("roleBalance", roleBalance);
                    info.put("roleCTime", roleCTime);

                    String gameUserInfo = JSON.toJSONString(info);
                    System.err.println("==========gameUserInfo==========" + gameUserInfo);
                    // submitType is passed to setGameUserInfo as its type argument.
                    DHSDKHelper.getInstance().getPlatform().setGameUserInfo(XGameMainActivity.mainActivity, type, gameUserInfo);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * displayMapAroundSelf, searchGeo and getDistanceByLatLng do nothing: they return false or 0
     * for any input.
     */
    public void displayMapAroundSelf(double latitude,double longitude) {
    }

    public boolean searchGeo(float afLatitude,float afLongitude) {
        return false;
    }

    public double getDistanceByLatLng(double fStartLatitude,double fStartLongitude,double fEndLatitude,double fEndLongitude) {
        return 0;
    }

    /**
     * Clears the reference so the next like() call can open a new dialog.
     */
    public void dismissLikeDialog(){
        likeDialog=null;
    }
    /**
     * Opens a LikeDialog on the UI thread only when none is tracked. The likeDialog field is set
     * inside that runnable, not at the time of the call.
     */
    public void like(final String platform , final int likeType ,final String likeID){
        if(likeDialog==null){
             XGameMainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   likeDialog= new LikeDialog(XGameMainActivity.mainActivity);
                    likeDialog.showDialog(platform,likeType,likeID);

                }
            });

        }
    }
    /**
     * data is a JSON string with "title", "msg" and "areaId". Only request code 21 from the SDK is
     * acted on: result code 0 sends onInviteResult(0) to the native side, and any other result
     * code sends onInviteResult(1).
     */
    public void invite(final String data){
        try {
            String title = JsonHelper.getValueFromJson("title", data);
            String msg = JsonHelper.getValueFromJson("msg", data);
            String areaId = JsonHelper.getValueFromJson("areaId",data);
            HashMap<String, String> invite = new HashMap<>();
            invite.put("title", title);
            invite.put("msg", msg);
            // The invite filter is always "app_non_user", whatever the game passes in.
            invite.put("filter", "app_non_user");
            invite.put("areaId",areaId);
            DHSDKHelper.getInstance().getShare().gameInvite(XGameMainActivity.mainActivity, invite, new IDHSDKCallback() {
                @Override
                public void onDHSDKResult(int requestCode, int resultCode, String resultData) {

                    System.err.println("invite========requestCode= " +requestCode+" ==resultCode = "+resultCode+" ==resultData= " +resultData);
                    switch (requestCode){
                        case 21:

                            if(resultCode==0){
                                JavaNativeCalls.RunOnNativeThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JavaNativeCalls.onInviteResult(0);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            JavaNativeCalls.onInviteResult(1);
                                        }

                                    }
                                });

                            }else{
                                JavaNativeCalls.RunOnNativeThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JavaNativeCalls.onInviteResult(1);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            JavaNativeCalls.onInviteResult(1);
                                        }

                                    }
                                });
                            }
                            break;
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            // An error while building or starting the invite is reported to the game as a failed
            // invite (1).
            JavaNativeCalls.RunOnNativeThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JavaNativeCalls.onInviteResult(1);
                    }catch (Exception e){
                        e.printStackTrace();
                        JavaNativeCalls.onInviteResult(1);
                    }

                }
            });
        }

    }
    /**
     * Reads linkurl, path, title and description from data on the UI thread and maps them to the
     * share SDK's keys: "path" becomes imageURL. For request code 6 the raw SDK result code is
     * sent to the game as a string, for example 0 becomes "0". Other request codes send nothing.
     */
    private void shareUrl(final String platform,final String data){
        try {
            XGameMainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> link = new HashMap<>();
                    String linkurl = JsonHelper.getValueFromJson("linkurl", data);
                    String path = JsonHelper.getValueFromJson("path", data);
                    String title = JsonHelper.getValueFromJson("title", data);
                    String description = JsonHelper.getValueFromJson("description", data);
                    link.put("contentURL", linkurl);
                    link.put("contentTitle", title);
                    link.put("imageURL", path);
                    link.put("contentDescription", description);
                    // platform is always included here, even when empty, unlike shareImage.
                    link.put("platform",platform);
                    DHSDKHelper.getInstance().getShare().shareLinks(XGameMainActivity.mainActivity, link, new IDHSDKCallback() {
                        @Override
                        public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                            switch (requestCode) {
                                case 6:
                                    JavaNativeCalls.RunOnNativeThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JavaNativeCalls.onShareResult(""+resultCode);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void shareImage(final String platform ,final String photoPath){
        try {
            XGameMainActivity.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, Object> photo = new HashMap<>();
                    Uri uri = Uri.fromFile(new File(photoPath));
                    photo.put("imageURI", ""+uri);
                    // An empty platform leaves the key out of the map.
                    if(!"".equals(platform)){
                        photo.put("platform", platform);
                    }
                    DHSDKHelper.getInstance().getShare().sharePhoto(XGameMainActivity.mainActivity, photo, new IDHSDKCallback() {
                        @Override
                        public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                            switch (requestCode) {
                                case 6:
                                    JavaNativeCalls.RunOnNativeThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JavaNativeCalls.onShareResult(""+resultCode);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * data is JSON holding "image" and "url". type picks an image or link share; any other type
     * shares nothing, except in the fallback below.
     */
    public void share(String platform ,String type ,String data){
        int version=AppUtil.getPublishVersion();
        String image = JsonHelper.getValueFromJson("image", data);
        String url = JsonHelper.getValueFromJson("url",data);

        // On publish version 1076 an image share needs the Facebook app installed. Without it, the
        // URL is shared for any type, IMAGE included.
        if(version==1076){
            if(DHAndroidUtils.isPackegeInstalled(XGameMainActivity.mainActivity,"com.facebook.katana")){
                if(type.equals("IMAGE")){
                    shareImage(platform,image);
                }else if(type.equals("URL")){
                    shareUrl(platform,url);
                }
            }else{
                shareUrl(platform,url);
            }
        }else{
            if(type.equals("IMAGE")){
                shareImage(platform,image);
            }else if(type.equals("URL")){
                shareUrl(platform,url);
            }
        }
    }
    /**
     * bindAccount does nothing.
     */
    public void bindAccount(){

    }

    /**
     * Sends the role's id, level and name to the SDK's FAQ screen, and also passes roleID as a
     * one-element array. An error while reading data or calling the SDK is only printed.
     */
    public void openCS(String data) {
        try {
            String roleID = JsonHelper.getValueFromJson("roleID", data);
            String roleLevel = JsonHelper.getValueFromJson("roleLevel", data);
            String roleName = JsonHelper.getValueFromJson("roleName",data);
            HashMap<String, Object> map = new HashMap<>();
            map.put("roleID", roleID);
            map.put("roleLevel", roleLevel);
            map.put("roleName",roleName);
            DHSDKHelper.getInstance().getFaq().showFaqs(XGameMainActivity.mainActivity, map, new String[]{roleID});
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Asks the SDK for the current device's quick-login code. The game gets {"quick_code": code,
     * "status": "0"} only for request code 30 with result code 0. Any other code or an exception
     * gives {"status": "1"}.
     */
    public void getQuickLoginCode(){
       DHSDKHelper.getInstance().getPlatform().reservatMethod("currentDeviceCode", null, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                Log.e(TAG, "bindAccount: "+","+requestCode+", "+resultCode+", "+resultData);
                try {
                    // The SDK's resultData is used as the code exactly as it arrives, without
                    // parsing.
                    if (requestCode == 30 && resultCode==0) {
                        HashMap<String, Object> map=new HashMap<>();
                        map.put("quick_code",resultData);
                        map.put("status","0");
                        final String finalInfo=JSON.toJSONString(map);
                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override
                            public void run() {
                                JavaNativeCalls.onGetQuickLoginCode(finalInfo);
                        }
                        });
                    }else{
                        HashMap<String, Object> map=new HashMap<>();
                        map.put("status","1");
                        final String finalInfo=JSON.toJSONString(map);
                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override
                            public void run() {
                                JavaNativeCalls.onGetQuickLoginCode(finalInfo);
                            }
                        });
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    HashMap<String,Object> map =new HashMap<>();
                    map.put("status","1");
                    final String finalInfo=JSON.toJSONString(map);
                    JavaNativeCalls.RunOnNativeThread(new Runnable() {
                        @Override
                        public void run() {
                            JavaNativeCalls.onGetQuickLoginCode(finalInfo);
                        }
                    });

                }
            }
        });
    }

    /**
     * info is passed unchanged to the SDK's "bindDeviceCode" method. On request code 27 with
     * result code 0 the reply's "data" object is turned into the same login fields that
     * doNativeCallLogin builds, plus "success" and "status", and sent to onBindQuickLoginCode.
     * Every other outcome sends {"status": "1"}.
     */
    public void bindQuickLoginCode(String info){
        DHSDKHelper.getInstance().getPlatform().reservatMethod("bindDeviceCode", info, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                Log.e(TAG, "bindAccount: "+","+requestCode+", "+resultCode);
                try {
                    // resultData is parsed before the request code is checked, so a reply that is
                    // not JSON goes to the catch and reports status "1" for any code.
                    JSONObject jObj = new JSONObject(resultData);
                    if (requestCode == 27 && resultCode==0) {
                        // A reply without a "data" object leaves dataObj null; the next read then
                        // throws and the catch reports status "1".
                        JSONObject dataObj=jObj.optJSONObject("data");
                        String kLoginType=dataObj.optString("logintype");
                        String kGuestID=dataObj.optString("guestid");
                        String kAccountID=dataObj.optString("accountid");
                        String kMobileInfo=dataObj.optString("mobileinfo");
                        String kAccount=dataObj.optString("account");
                        String kToken=dataObj.optString("token");
                        String kBindChannel=dataObj.optString("bindChannel");
                        final long kTimestamp=dataObj.optLong("timestamp");
                        final String kSign=dataObj.optString("sign");
                        // "success" and "errorResult" take the top-level result. "result" is
                        // always 1 on this path, matching what doNativeCallLogin gets from
                        // checkToken.
                        final int kResult=jObj.optInt("result");
                        // Channel, vertifyRegion and login type come from app meta-data and local
                        // storage, not from the reply, with the same defaults as checkToken: 1058,
                        // 1 and -2.
                        final int kChannelID = AppUtil.getMetaInt("dh_channelId",1058);
                        // Region is read as a number here, while checkToken reads it as a string;
                        // a missing region gives 0.
                        int kRegionID=dataObj.optInt("region");
                        final int vertifyRegion = AppUtil.getMetaInt("dh_mode",1);
                        final int kIntLoginType= DHSPUtils.getInstance(XGameMainActivity.mainActivity).getInt("loginType", -2);
                        HashMap<String,Object > map=new HashMap<>();
                        map.put("success",kResult+"");
                        map.put("status","0");
                        map.put("result", 1);
                        map.put("type", kLoginType);
                        map.put("token", kToken);
                        map.put("accountID", kAccountID);
                        map.put("guestid", kGuestID);
                        map.put("mobileInfo", kMobileInfo);
                        map.put("channelID",kChannelID);
                        map.put("regionID", kRegionID);
                        map.put("account", kAccount);
                        map.put("bindChannel",kBindChannel);
                        map.put("errorResult", kResult);
                        map.put("intLoginType", kIntLoginType);
                        map.put("timestamp",kTimestamp);
                        map.put("sign",kSign);
                        map.put("vertifyRegion",vertifyRegion);
                        final String finalInfo=JSON.toJSONString(map);
                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override
                            public void run() {
                                JavaNativeCalls.onBindQuickLoginCode(finalInfo);
                            }
                        });
                    }else{
                        HashMap<String, Object> map=new HashMap<>();
                        map.put("status","1");
                        final String finalInfo=JSON.toJSONString(map);
                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override
                            public void run() {
                                JavaNativeCalls.onBindQuickLoginCode(finalInfo);
                            }
                        });
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    HashMap<String,Object> map =new HashMap<>();
                    map.put("status","1");
                    final String finalInfo=JSON.toJSONString(map);
                    JavaNativeCalls.RunOnNativeThread(new Runnable() {
                        @Override
                        public void run() {
                            JavaNativeCalls.onBindQuickLoginCode(finalInfo);
                        }
                    });
                }

            }
        });
    }

    /**
     * Asks whether this device's code is bound. On request code 26 with result code 0 the reply's
     * success, info, char_id and char_name fields are sent to the game with status "0". Any other
     * code or an exception sends {"status": "1"}.
     */
    public void checkQuickLoginCode(){
       DHSDKHelper.getInstance().getPlatform().reservatMethod("checkDeviceCodeBind", null, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                Log.e(TAG, "bindAccount: "+","+requestCode+", "+resultCode+", "+resultData);
                try {
                    if (requestCode == 26 && resultCode==0) {
                        // Each field is read from resultData by name, and the values go to the
                        // game as strings.
                        String success=JsonHelper.getValueFromJson("success",resultData);
                        String info=JsonHelper.getValueFromJson("info",resultData);
                        String char_id=JsonHelper.getValueFromJson("char_id",resultData);
                        String char_name=JsonHelper.getValueFromJson("char_name",resultData);
                        HashMap<String,Object> map =new HashMap<>();
                        map.put("success",success);
                        map.put("info",info);
                        map.put("char_id", char_id);
                        map.put("char_name",char_name);
                        map.put("status","0");
                        final  String finalInfo=JSON.toJSONString(map);

                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override
                            public void run() {
                                JavaNativeCalls.onCheckQuickLoginCode(finalInfo);
                            }
                        });
                    }else{
                        HashMap<String, Object> map=new HashMap<>();
                        map.put("status","1");
                        final String finalInfo=JSON.toJSONString(map);
                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override
                            public void run() {
                                JavaNativeCalls.onCheckQuickLoginCode(finalInfo);
                            }
                        });
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    HashMap<String,Object> map =new HashMap<>();
                    map.put("status","1");
                    final  String finalInfo=JSON.toJSONString(map);
                    JavaNativeCalls.RunOnNativeThread(new Runnable() {
                        @Override
                        public void run() {
                            JavaNativeCalls.onCheckQuickLoginCode(finalInfo);
                        }
                    });

                }
            }
        });
    }

    /**
     * info is passed to the SDK's "deviceCodeSetPwdWithDeviceCode" method. Status "0" needs
     * request code 28, result code 0 and a reply "result" of 1. For example a reply "result" of
     * "0" gives status "1", and a missing or non-numeric result makes parseInt throw, which the
     * catch also reports as "1".
     */
    public void setQuickLoginCodePwd(String info){
       DHSDKHelper.getInstance().getPlatform().reservatMethod("deviceCodeSetPwdWithDeviceCode", info, new IDHSDKCallback() {
            @Override
            public void onDHSDKResult(int requestCode, int resultCode, String resultData) {
                Log.e(TAG, "bindAccount: "+","+requestCode+", "+resultCode+", "+resultData);
                try {
                    if (requestCode == 28 && resultCode==0) {
                        HashMap<String,Object> map=new HashMap<>();
                        String result=JsonHelper.getValueFromJson("result",resultData);
                        if(Integer.parseInt(result)==1){
                            // On success the SDK reply goes back whole, as a string under "data".
                            map.put("data", resultData);
                            map.put("status","0");
                        }else{
                            map.put("status","1");
                        }
                        final  String finalInfo=JSON.toJSONString(map);
                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override
                            public void run() {
                                JavaNativeCalls.onSetQuickLoginCodePwd(finalInfo);
                            }
                        });
                    }else{
                        HashMap<String, Object> map=new HashMap<>();
                        map.put("status","1");
                        final  String finalInfo=JSON.toJSONString(map);
                        JavaNativeCalls.RunOnNativeThread(new Runnable() {
                            @Override
                            public void run() {
                                JavaNativeCalls.onSetQuickLoginCodePwd(finalInfo);
                            }
                        });
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    HashMap<String,Object> map =new HashMap<>();
                    map.put("status","1");
                    final  String finalInfo=JSON.toJSONString(map);
                    JavaNativeCalls.RunOnNativeThread(new Runnable() {
                        @Override
                        public void run() {
                            JavaNativeCalls.onSetQuickLoginCodePwd(finalInfo);
                        }
                    });

                }
            }
        });
    }
}
