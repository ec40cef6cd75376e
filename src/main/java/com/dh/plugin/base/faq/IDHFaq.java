/*
 * Declares the single FAQ call; DHBaseFaq gives it an empty default.
 */
package com.dh.plugin.base.faq;

import android.app.Activity;

import com.dh.plugin.base.IDHPluginSub;

import java.util.HashMap;

/**
 * The FAQ call.
 */
public interface IDHFaq extends IDHPluginSub {
	public void showFaqs(Activity activity, HashMap<String, Object> config, String[] tags);
}
