/*
 * Builds the SDK's composite plugin. It asks DHHookUtils for singletons of two class names and
 * uses each one when it implements the matching interface. Otherwise it falls back to that type's
 * Module. Share, ad, faq, push and voice always come from their Modules. DHPlugin holds the seven
 * parts: its getters return one part each, and init, exit and the lifecycle calls fan out to all
 * seven in a fixed order.
 */
package com.dh.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.utils.DHHookUtils;
import com.dh.plugin.base.IDHPlugin;
import com.dh.plugin.base.IDHPluginSub;
import com.dh.plugin.base.ad.AdModule;
import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.AnalysisModule;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.FaqModule;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.platform.PlatformModule;
import com.dh.plugin.base.push.IDHPush;
import com.dh.plugin.base.push.PushModule;
import com.dh.plugin.base.share.IDHShare;
import com.dh.plugin.base.share.ShareModule;
import com.dh.plugin.base.voice.IDHVoice;
import com.dh.plugin.base.voice.VoiceModule;

/**
 * Builds the one IDHPlugin of the SDK. Each plugin type is the class that implements it when that
 * class is present (com.dh.platform.DHPlatform, com.dh.analysis.DHAnalysis), else its *Module.
 */
public class PluginFactory {

	/**
	 * These are looked up by name, so renaming or moving either class makes getPlugin fall back to
	 * the Module without an error.
	 */
	static final String PLATFORM_CLASS = "com.dh.platform.DHPlatform";
	static final String ANALYSIS_CLASS = "com.dh.analysis.DHAnalysis";

	public static IDHPlugin getPlugin() {
		// The instanceof checks below also cover a null result, since instanceof is false for
		// null.
		Object platform = DHHookUtils.getClassSingleton(PLATFORM_CLASS);
		Object analysis = DHHookUtils.getClassSingleton(ANALYSIS_CLASS);
		// Each call builds a new DHPlugin wrapper around the seven parts.
		return new DHPlugin(
				platform instanceof IDHPlatform ? (IDHPlatform) platform : PlatformModule.getInstance(),
				analysis instanceof IDHAnalysis ? (IDHAnalysis) analysis : AnalysisModule.getInstance(),
				ShareModule.getInstance(), AdModule.getInstance(), FaqModule.getInstance(),
				PushModule.getInstance(), VoiceModule.getInstance());
	}

	/**
	 * Sends init, exit and every lifecycle call to all seven plugins, platform last, so that the
	 * platform's init result is the last one a caller sees when it answers at once.
	 */
	static class DHPlugin implements IDHPlugin {
		private final IDHPlatform platform;
		private final IDHAnalysis analysis;
		private final IDHShare share;
		private final IDHAd ad;
		private final IDHFaq faq;
		private final IDHPush push;
		private final IDHVoice voice;
		/**
		 * This array fixes the fan-out order; the getters use the single fields instead.
		 */
		private final IDHPluginSub[] all;

		DHPlugin(IDHPlatform platform, IDHAnalysis analysis, IDHShare share, IDHAd ad,
				IDHFaq faq, IDHPush push, IDHVoice voice) {
			this.platform = platform;
			this.analysis = analysis;
			this.share = share;
			this.ad = ad;
			this.faq = faq;
			this.push = push;
			this.voice = voice;
			// Share comes first, with analysis right before platform; reordering this array
			// changes which plugin's results reach a shared callback last.
			all = new IDHPluginSub[] { share, ad, faq, push, voice, analysis, platform };
		}

		@Override
		public IDHPlatform getPlatform() {
			return platform;
		}

		@Override
		public IDHAnalysis getAnalysis() {
			return analysis;
		}

		@Override
		public IDHShare getShare() {
			return share;
		}

		@Override
		public IDHAd getAd() {
			return ad;
		}

		@Override
		public IDHFaq getFaq() {
			return faq;
		}

		@Override
		public IDHPush getPush() {
			return push;
		}

		@Override
		public IDHVoice getVoice() {
			return voice;
		}

		@Override
		public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
			// The same callback goes to all seven, so it can receive several init results; an
			// exception from one part stops the loop before the parts after it.
			for (IDHPluginSub p : all) p.init(activity, dhsdkCallback);
		}

		@Override
		public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
			// For DHPlatform, exit reaches only the main union, so the exit result comes from that
			// union.
			for (IDHPluginSub p : all) p.exit(activity, dhsdkCallback);
		}

		@Override
		public void onCreate(Activity activity) {
			for (IDHPluginSub p : all) p.onCreate(activity);
		}

		@Override
		public void onStart(Activity activity) {
			for (IDHPluginSub p : all) p.onStart(activity);
		}

		@Override
		public void onRestart(Activity activity) {
			for (IDHPluginSub p : all) p.onRestart(activity);
		}

		@Override
		public void onResume(Activity activity) {
			for (IDHPluginSub p : all) p.onResume(activity);
		}

		@Override
		public void onPause(Activity activity) {
			for (IDHPluginSub p : all) p.onPause(activity);
		}

		@Override
		public void onStop(Activity activity) {
			for (IDHPluginSub p : all) p.onStop(activity);
		}

		@Override
		public void onDestroy(Activity activity) {
			// Every part gets onDestroy; DHPlatform then passes it on to its own unions.
			for (IDHPluginSub p : all) p.onDestroy(activity);
		}

		@Override
		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
			// Each part receives every activity result, whatever the request code, and must ignore
			// the codes it did not start.
			for (IDHPluginSub p : all) p.onActivityResult(activity, requestCode, resultCode, data);
		}

		@Override
		public void onNewIntent(Activity activity, Intent intent) {
			for (IDHPluginSub p : all) p.onNewIntent(activity, intent);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			// No activity is passed here, unlike the other lifecycle calls.
			for (IDHPluginSub p : all) p.onConfigurationChanged(newConfig);
		}

		@Override
		public void onBackPressed(Activity activity) {
			for (IDHPluginSub p : all) p.onBackPressed(activity);
		}
	}
}
