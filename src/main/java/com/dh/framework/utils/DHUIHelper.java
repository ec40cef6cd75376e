package com.dh.framework.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * UI helpers.
 */
public class DHUIHelper {

	/**
	 * Makes the activity's resources follow the current default locale, so the SDK's texts are in
	 * the device language.
	 */
	public static void setLanguage(Activity activity) {
		Resources resources = activity.getResources();
		Configuration config = resources.getConfiguration();
		config.setLocale(Locale.getDefault());
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
