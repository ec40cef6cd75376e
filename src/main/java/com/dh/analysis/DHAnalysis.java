/*
 * Routes analysis calls to one channel implementation chosen from configuration. Each entry point
 * except sdkVersion and pluginVersion first runs prepareChannel, which reads dh_analysisName from
 * the framework config, checks that the config is initialised, and creates the channel through
 * ChannelFactory on first use; later calls reuse the stored channel. A call is forwarded only when
 * that check passes, so a bad config or an unloadable channel turns each such call into a no-op,
 * and only init reports the failure to its callback.
 */
package com.dh.analysis;

import android.app.Activity;
import android.content.Context;

import com.dh.analysis.factory.ChannelFactory;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.plugin.base.analysis.DHBaseAnalysis;

import java.util.Map;

/**
 * 通用分析实例类
 */
public class DHAnalysis extends DHBaseAnalysis {

	private static String analysisName = "";
	private static DHAnalysis instance = new DHAnalysis();
	private ChannelAnalysis channelAnalysis = null;

	public static DHAnalysis getInstance() {
		return instance;
	}

	private DHAnalysis() {
	}

	/**
	 * Re-reads the channel name from config on every call; failure codes reach the callback only
	 * when a non-null one is passed, which only init does.
	 */
	private boolean prepareChannel(Context context, IDHSDKCallback callback) {
		DHFramework.DHConfig config = DHFramework.getInstance().getConf(context);
		analysisName = config.DATA.getString("dh_analysisName");
		if (!isConfigValid(config, analysisName)) {
			if(callback != null) callback.onDHSDKResult(0, 1,"init params fail");		
			return false;
		}
		
		if (!loadChannel(analysisName)) {
			if(callback != null) callback.onDHSDKResult(0, 1,"operation fail");		
			return false;
		}
		return true;
	}

	/**
	 * The channel is created once and kept, and the name check runs on each call, so a configured
	 * name of adjust passes for a class named DHAnalysis2adjust, while a later, different name
	 * makes every call fail.
	 */
	private boolean loadChannel(String analysisName) {
		if (channelAnalysis == null)
			channelAnalysis = ChannelFactory.createChannel(analysisName);
		
		// 加载的渠道类名须包含配置的渠道名
		return channelAnalysis != null && channelAnalysis.getClass().getName().contains(analysisName);
	}

	private boolean isConfigValid(DHFramework.DHConfig config, String channelName) {
		return config.isInit()
				&& !DHTextUtils.isEmpty(channelName);
	}

	@Override
	public void init(final Activity activity, IDHSDKCallback dhsdkCallback) {
		if (prepareChannel(activity,dhsdkCallback))
			channelAnalysis.init(activity, dhsdkCallback);
	}

	@Override
	public void trackEvent(Activity activity, String eventName,
			Map<String, Object> eventValue) {
		if (prepareChannel(activity,null))
			channelAnalysis.trackEvent(activity, eventName, eventValue);
	}

	@Override
	public void sendDeepLink(Activity activity) {
		if (prepareChannel(activity,null)){
			Log.d("sendDeepLinkData");
			channelAnalysis.sendDeepLink(activity);
		}
	}

	@Override
	public void setUid(Activity activity, String customUserId) {
		if (prepareChannel(activity,null)){
			Log.d("setCustomerUserId : " + customUserId);
			channelAnalysis.setUid(activity, customUserId);
		}
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		// Only reports success without calling the channel; dhsdkCallback is not null-checked
		// here, so it must be non-null.
		if (prepareChannel(activity,null))
			dhsdkCallback.onDHSDKResult(3, 0, "operation ok");
	}
	
	@Override
	public void onCreate(Activity activity) {
		// Creation forwards to the channel's sendDeepLink, not to a separate channel create hook.
		if (prepareChannel(activity,null))
			channelAnalysis.sendDeepLink(activity);	
	}

	@Override
	public void onResume(Activity activity) {
		if (prepareChannel(activity,null))
			channelAnalysis.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		if (prepareChannel(activity,null))
			channelAnalysis.onPause(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		if (prepareChannel(activity,null))
			channelAnalysis.onDestroy(activity);
	}

	@Override
	public String sdkVersion() {
		// Returns "0" until some earlier call has loaded a channel.
		return channelAnalysis!=null ? channelAnalysis.sdkVersion() : "0";
	}

	@Override
	public float pluginVersion() {
		return 2.45f;
	}
}
