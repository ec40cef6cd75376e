package com.dh.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dh.framework.exception.DHException;

/**
 * Holds the SDK configuration: the application meta-data of the manifest, read once.
 */
public class DHFramework {

	/**
	 * Posts onto the main thread; HTTP callbacks and dialogs run through it.
	 */
	public static final Handler MAINLOOP_HANDLER = new Handler(Looper.getMainLooper());

	private static final DHFramework instance = new DHFramework();

	private final DHConfig conf = new DHConfig();

	private DHFramework() {
	}

	public static DHFramework getInstance() {
		return instance;
	}

	/**
	 * Loads the meta-data on the first call with a context and keeps it. Later calls, with any
	 * context or null, return the kept config; before it is loaded DATA is empty and isInit() false.
	 */
	public synchronized DHConfig getConf(Context context) {
		if (!conf.init && context != null) {
			conf.load(context);
		}
		return conf;
	}

	public static class DHConfig {
		/**
		 * The &lt;application&gt; meta-data.
		 */
		public Bundle DATA = new Bundle();
		private boolean init = false;

		private void load(Context context) {
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo.metaData != null) {
					DATA = appInfo.metaData;
				}
				init = true;
			} catch (PackageManager.NameNotFoundException e) {
				new DHException(e).log();
			}
		}

		public boolean isInit() {
			return init;
		}
	}
}
