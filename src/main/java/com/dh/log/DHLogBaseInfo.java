/*
 * Supplies the device, package, network and SDK attributes that describe where log records come
 * from, each as a String returned by a public getter. Most values are read on demand from
 * DHDeviceUtils, DHUtils or the held Context. The SDK identity values are constants. The session
 * id is created once and then shared by every instance.
 */
package com.dh.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dh.framework.exception.DHException;
import com.dh.framework.utils.DHDeviceUtils;
import com.dh.log.base.util.DHUtils;

public class DHLogBaseInfo {

    Context context;
    /**
     * Static, so one session id is shared by all instances for the life of the process; an empty
     * value means none has been generated yet.
     */
    static String session_id = "";
    
    public DHLogBaseInfo(Context _context) {
        context = _context;
    }
    public String getdevice_id()
    {
        return DHDeviceUtils.GetSerial();
    }
    public String getsystem_type()
    {
        return "android";
    }
    public String getsystem_version()
    {
        return  DHDeviceUtils.GetSystemVersionRelsase();
    }
    public String getsystem_ratio()
    {
        return DHDeviceUtils.GetRatio(context);
    }
    
    public String getpackage_name()
    {
        return context.getPackageName();
    }
    public String getpackage_version()
    {
        return DHDeviceUtils.getVersionCode(context);
    }
    public String getnetwork_type()
    {
        return DHDeviceUtils.GetNetTypeName(context);
    }
    public String getnetwork_operator()
    {
        return DHDeviceUtils.GetPhoneIESI(context);
    }
    public String getdevice_brand()
    {
        return DHDeviceUtils.GetBrand();
    }
    public String getdevice_model()
    {
        return DHDeviceUtils.GetPhoneModelName();
    }
    public String getimei()
    {
        return DHDeviceUtils.GetPhoneIEMI(context);
    }
    public String getmac()
    {
        return DHDeviceUtils.getWifiMac(context , 0);
    }
    public String getlanguage()
    {
        return DHUtils.getLanguage();
    }
    public String getsession_id()
    {
    	// Generated lazily on the first request with DHUtils.getStringRandom(32); later calls
    	// return the same value.
    	if(session_id.equals(""))
    	{
    		session_id =  DHUtils.getStringRandom(32);
    	}
        return session_id;
    }
    
    /**
     * 日志来源
     */
    public String getsource_name()
    {
        return "sdk_post_log";
    }
    /**
     * sdk名称
     */
    public String getsdk_name()
    {
        return "DHFramework";
    }
    /**
     * sdk版本
     */
    public String getsdk_version()
    {
        // Built from a float literal, so the text is String.valueOf's rendering of 1.52F, which is
        // "1.52".
        return String.valueOf(1.52F);
    }
    public String getproduct_id()
    {
        ApplicationInfo appInfo;
        Bundle metaData = null;
        try {
            appInfo = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;

        } catch (PackageManager.NameNotFoundException e) {
            new DHException(e).log();
        }

        // Returns "" when the application's meta-data cannot be read. When meta-data exists but
        // has no integer dh_appId, Bundle.getInt yields 0 and the result is "0".
        String DH_GAMEID = "";
        if (null != metaData)
        {
            DH_GAMEID = metaData.getInt("dh_appId") + "";
        }
        return DH_GAMEID;
    }
    
}
