/*
 * Every public lifecycle method asks the synchronized getProxies for the proxy list and calls the
 * matching method on each proxy, in list order. The list is built from the meta-data that
 * DHFramework reads, and it is rebuilt from scratch whenever a different Application object
 * arrives. A class that is absent, does not implement IDHProxyApplication or cannot be constructed
 * is left out, so the list can be empty and the calls then do nothing.
 */
package com.dh.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.dh.platform.channel.Channels;

import java.util.ArrayList;
import java.util.List;

/**
 * Forwards the host Application's lifecycle to the Application class of each configured channel
 * that implements IDHProxyApplication: com.dh.analysis.channel.&lt;dh_analysisName&gt;.Application and
 * com.dh.platform.channel.&lt;name&gt;.Application for the main channel (dh_mainchannel) and the login
 * channel (dh_signinType). The proxies are created once per host Application, on its first event.
 */
public class DHProxyFactory {

	/**
	 * The Application the current list was built for, compared by identity, so a different
	 * Application object causes a rebuild.
	 */
	private static Application host;
	private static List<IDHProxyApplication> proxies;

	/**
	 * The context only reaches DHFramework.getConf, which uses it just on the first load of the
	 * config.
	 */
	private static synchronized List<IDHProxyApplication> getProxies(Application application, Context context) {
		if (proxies == null || host != application) {
			host = application;
			proxies = new ArrayList<IDHProxyApplication>();
			Bundle data = DHFramework.getInstance().getConf(context).DATA;
			List<String> classNames = new ArrayList<String>();
			addChannel(classNames, "com.dh.analysis.channel.", data.getString("dh_analysisName"));
			addChannel(classNames, "com.dh.platform.channel.", data.getString("dh_mainchannel"));
			// Checked first because getInt returns 0 for an absent key, which would otherwise be
			// turned into a LoginType of 0.
			if (data.containsKey("dh_signinType")) {
				addChannel(classNames, "com.dh.platform.channel.",
						new Channels.LoginType(data.getInt("dh_signinType")).getChannel());
			}
			// Proxies are kept in the order analysis channel, main channel, then login channel,
			// and the lifecycle calls follow that order.
			for (String className : classNames) {
				IDHProxyApplication proxy = createProxy(className);
				if (proxy != null) {
					proxies.add(proxy);
				}
			}
		}
		return proxies;
	}

	private static void addChannel(List<String> classNames, String prefix, String channel) {
		if (DHTextUtils.isEmpty(channel)) {
			return;
		}
		String className = prefix + channel + ".Application";
		// The main and login channels can name the same channel; for example, dh_mainchannel "x"
		// and a login type whose channel is "x" give one entry, so that Application is created
		// once.
		if (!classNames.contains(className)) {
			classNames.add(className);
		}
	}

	private static IDHProxyApplication createProxy(String className) {
		try {
			Class<?> clazz = Class.forName(className);
			if (IDHProxyApplication.class.isAssignableFrom(clazz)) {
				Log.d("proxy application: " + className);
				// newInstance needs a public no-argument constructor; a failure there is logged by
				// the generic catch and the class is skipped.
				return (IDHProxyApplication) clazz.newInstance();
			}
		} catch (ClassNotFoundException e) {
			// the channel has no Application of its own
		} catch (Exception e) {
			Log.e("proxy application " + className + ": " + e);
		}
		return null;
	}

	public static void attachProxyBaseContext(Application application, Context context) {
		// The first call for a host builds the list, so this usually triggers the config load and
		// the reflection.
		for (IDHProxyApplication proxy : getProxies(application, context)) {
			proxy.attachProxyBaseContext(application, context);
		}
	}

	public static void onProxyCreate(Application application) {
		for (IDHProxyApplication proxy : getProxies(application, application)) {
			proxy.onProxyCreate(application);
		}
	}

	public static void onProxyConfigurationChanged(Application application, Configuration newConfig) {
		for (IDHProxyApplication proxy : getProxies(application, application)) {
			proxy.onProxyConfigurationChanged(application, newConfig);
		}
	}

	public static void onProxyLowMemory(Application application) {
		for (IDHProxyApplication proxy : getProxies(application, application)) {
			proxy.onProxyLowMemory(application);
		}
	}

	public static void onProxyTrimMemory(Application application, int level) {
		for (IDHProxyApplication proxy : getProxies(application, application)) {
			proxy.onProxyTrimMemory(application, level);
		}
	}

	public static void onProxyTerminate(Application application) {
		for (IDHProxyApplication proxy : getProxies(application, application)) {
			proxy.onProxyTerminate(application);
		}
	}
}
