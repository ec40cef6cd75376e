/*
 * Declares the top-level plugin contract that combines the base and UI contracts and exposes one
 * accessor for each plugin kind. The integer constants tag each kind, and the module classes pass
 * them to PluginDispatcher so the dispatcher can route a call.
 */
package com.dh.plugin.base;

import com.dh.plugin.base.ad.IDHAd;
import com.dh.plugin.base.analysis.IDHAnalysis;
import com.dh.plugin.base.faq.IDHFaq;
import com.dh.plugin.base.platform.IDHPlatform;
import com.dh.plugin.base.push.IDHPush;
import com.dh.plugin.base.share.IDHShare;
import com.dh.plugin.base.voice.IDHVoice;

public interface IDHPlugin extends IDHPluginBase, IDHPluginUI {

	public static final float VERSION = 2.69F;
	
	/**
	 * The type tags run from 1 to 7 with no gaps, one for each accessor below.
	 */
	public static final int PLATFORM = 1;
	public static final int ANALYSIS = 2;
	public static final int SHARE = 3;
	public static final int AD = 4;
	public static final int FAQ = 5;
	public static final int PUSH = 6;
	public static final int VOICE = 7;
	
	/**
	 * Equals the count of type tags above, so it must change whenever a tag is added or removed.
	 */
	public static final int TOTAL_PLUGIN = 7;
	
	public IDHPlatform getPlatform();
	public IDHAnalysis getAnalysis();
	public IDHShare    getShare();
	public IDHAd  	   getAd();
	public IDHFaq      getFaq();
	public IDHPush	   getPush();
	public IDHVoice    getVoice();
	
}
