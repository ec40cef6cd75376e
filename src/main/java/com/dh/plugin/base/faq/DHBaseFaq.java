package com.dh.plugin.base.faq;

import android.app.Activity;

import com.dh.plugin.base.component.DHBaseComponent;

import java.util.HashMap;

/**
 * Gives the IDHFaq call an empty default.
 */
public abstract class DHBaseFaq extends DHBaseComponent implements IDHFaq {

	@Override
	public void showFaqs(Activity activity, HashMap<String, Object> config, String[] tags) {}
}
