/*
 * Groups the configuration key names that the analysis channels read, one nested class per
 * service, plus a general analysis-type key that builds on the plugin scheme.
 */
package com.dh.analysis.scheme;

import com.dh.framework.config.DHScheme;
import com.dh.plugin.DHPluginScheme;

/**
 * 分析相关的Scheme，父类为插件的通用的Scheme
 */
public class AnalysisScheme extends DHScheme {

	public class GeneralScheme extends DHPluginScheme.Analysis {
	
		/**
		 * 分析类型
		 */
		public static final String ANALYSIS_TYPE = "dh_analysis_type";

	}
	
	public class TalkingDataScheme {

		/**
		 * Read by the TalkingData channel's init as its app id.
		 */
		public static final String APP_ID = "talkingdata_appId";
	}

	public class AppsFlyerScheme {
		/** 连接AppsFlyer开发者密钥*/
		public final static String DEV_KEY = "APPSFLYER_DEV_KEY";
		public final static String CURRENCY = "appsflyer_currency";
	}
	
	public class AdjustScheme {
		/**
		 * Key under which the Adjust Application reads the app token from the framework config
		 * bundle.
		 */
		public final static String APP_TOKEN = "adjust_appToken";
	}
	
	public class TuneScheme {
		public static final String KEY     = "tune_conversion_key";
		public static final String ADVERTISER_ID     = "tune_advertiser_ID";
		public static final String SENDER_ID     = "tune_sender_id";
		public static final String ICON    = "tune_icon";
	}
	
}
