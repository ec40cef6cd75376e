/*
 * Static helpers over configuration and shared preferences. They resolve a channel adapter by
 * class name, read the app label, and store the channel id, login type and last login result under
 * fixed preference keys.
 */
package com.dh.platform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHHookUtils;
import com.dh.framework.utils.DHSPUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.IDHPlatformUnion;

public class PlatformUtils {

    private static final String KEY_DH_CHANNEL_ID = "dh_channelId";
    private static final String KEY_CHANNEL_ID = "channelID";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_LOGIN_RESULT = "loginResult";

    public static IDHPlatformUnion getPlatformUnion(String channel) {
        String sdkClassName = "DHPlatform2" + channel;
        // Example: channel "template" resolves to
        // com.dh.platform.channel.template.DHPlatform2template; a null lookup, or an object that
        // does not implement IDHPlatformUnion, yields null.
        String clazzName = "com.dh.platform.channel." + channel + "." + sdkClassName;
        Object clz = DHHookUtils.getClassSingleton(clazzName);
        return (clz instanceof IDHPlatformUnion) ? (IDHPlatformUnion) clz : null;
    }
    
    
    /**
     * 获取应用名称
     * 
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
        // Returned unchanged as "" if the package lookup fails.
        String name = "";

        // -> PackageManager
        PackageManager packMgr = context.getPackageManager();

        try {
            // -> PackageInfo
            PackageInfo info = packMgr.getPackageInfo(context.getPackageName(), 0);
            // 当前应用的名字
            name = info.applicationInfo.loadLabel(packMgr).toString().trim();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(e.getLocalizedMessage());
        }

        return name;
    }

    public static int getChannelId(Context ctx) {
        int channelID = DHFramework.getInstance().getConf(ctx).DATA.getInt(KEY_DH_CHANNEL_ID);
    
        int gameChannelId = channelID;
        // 9999 按 3000 处理
        if (channelID == 9999) {
            channelID = 3000;
        }
        
        Log.d("channelId =========== " + gameChannelId);
        Log.d("channelId =========== " + gameChannelId);
        Log.d("channelId =========== " + gameChannelId);
        
        // The configured id serves only as the default: an id saved by setChannelId wins. Example:
        // config 9999 with nothing saved returns 3000, while config 9999 with 42 saved returns 42.
        return DHSPUtils.getInstance(ctx).getInt(KEY_CHANNEL_ID, channelID);
    }
    
    public static void setChannelId(Context ctx, int channelId){
        DHSPUtils.getInstance(ctx).setInt(KEY_CHANNEL_ID,channelId);
    }
    public static void setLoginType(Context ctx, int loginType){
        DHSPUtils.getInstance(ctx).setInt(KEY_LOGIN_TYPE, loginType);
    }
    
    public static int getLoginType(Context ctx){
        // -2 is returned when no login type has ever been saved.
        return DHSPUtils.getInstance(ctx).getInt(KEY_LOGIN_TYPE, -2);
    }
    
    public static boolean saveLoginInfo(Context ctx, String result){
        Log.d("save current login info");
        return DHSPUtils.getInstance(ctx).setString(KEY_LOGIN_RESULT, result);
    }
    
    public static String getLoginInfo(Context ctx){
        String result = DHSPUtils.getInstance(ctx).getString(KEY_LOGIN_RESULT, "");
        Log.d("query last login info");
        return result;
    }
    
    public static boolean clearLoginInfo(Context ctx){
        // Clearing stores an empty string, which getLoginInfo returns exactly as it does a missing
        // value; RegionManager then yields an empty region.
        return saveLoginInfo(ctx, "");
    }
}
