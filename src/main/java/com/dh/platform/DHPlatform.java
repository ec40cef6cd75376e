/*
 * A single platform object chooses two channel unions when init runs, using the framework's config
 * bundle, and then forwards the game's calls to them. The main union handles pay, game user info
 * and exit. The login union handles login, logout and reservatMethod. JSON strings from the game
 * are parsed into entities with Gson before they are forwarded. Each forwarding method does
 * nothing while its union field is null, so calls made before init are ignored. Transaction
 * uploads run on a thread pool that is created on first use.
 */
package com.dh.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.dh.platform.channel.Channels;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.utils.DHTransService;
import com.dh.platform.utils.PlatformUtils;
import com.dh.plugin.base.platform.DHBasePlatform;
import com.dh.server.DHServer;
import com.google.gson.Gson;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The platform plugin. It drives two unions: the main union named by meta-data dh_mainchannel
 * (init, pay, setGameUserInfo, exit) and the login union named by the login-type code in
 * dh_signinType (initLogin, login, logout, reservatMethod). JSON from the game is turned into
 * entities here. Calls no union implements keep DHBasePlatform's empty defaults.
 */
public class DHPlatform extends DHBasePlatform {

	/**
	 * Built eagerly; the private constructor keeps this the only instance that getInstance hands
	 * out.
	 */
	private static final DHPlatform instance = new DHPlatform();
	private final Gson gson = new Gson();
	/**
	 * Both union fields stay null until init sets them, and both can refer to the same object,
	 * which onDestroy checks for.
	 */
	private IDHPlatformUnion mainUnion;
	private IDHPlatformUnion loginUnion;
	private ExecutorService transExecutor;

	private DHPlatform() {
	}

	public static DHPlatform getInstance() {
		return instance;
	}

	public DHSDKCfg getSDKCfg() {
		return DHSDKCfg.getInstance();
	}

	/**
	 * Runs a transaction upload off the main thread; the pool's threads never keep the process alive.
	 */
	public synchronized void executeTransThread(Runnable runnable) {
		// The method is synchronized, so two threads that ask at the same time still create only
		// one pool.
		if (transExecutor == null) {
			transExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "DHTransThread");
					t.setDaemon(true);
					return t;
				}
			});
		}
		transExecutor.execute(runnable);
	}

	@Override
	public void init(Activity activity, IDHSDKCallback dhsdkCallback) {
		Bundle conf = DHFramework.getInstance().getConf(activity).DATA;
		// The null checks below let either union be absent; the other union and the server setup
		// still run.
		mainUnion = PlatformUtils.getPlatformUnion(conf.getString("dh_mainchannel"));
		// The login union is chosen from an integer login-type code in the config, not from a
		// channel name.
		loginUnion = PlatformUtils.getPlatformUnion(new Channels.LoginType(conf.getInt("dh_signinType")).getChannel());
		Log.d("platform main union: " + mainUnion + ", login union: " + loginUnion);
		if (mainUnion != null) {
			mainUnion.init(activity, dhsdkCallback);
		}
		if (loginUnion != null) {
			loginUnion.initLogin(activity, dhsdkCallback);
		}
		// Both unions are initialized before the server port address and app config load, and the
		// DHTransService start comes last of all.
		DHServer.getInstance().initPortAddress(activity);
		DHServer.getInstance().initAppCfg(activity);
		Intent intent = new Intent(activity, DHTransService.class);
		// This action asks the service to query and consume stored transaction records on every
		// init.
		intent.setAction(DHTransService.ACTION_QUERY_AND_CONSUME);
		activity.startService(intent);
	}

	@Override
	public void exit(Activity activity, IDHSDKCallback dhsdkCallback) {
		if (mainUnion != null) {
			mainUnion.exit(activity, dhsdkCallback);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		if (mainUnion != null) {
			mainUnion.onDestroy(activity);
		}
		// When both fields hold the same union, it gets onDestroy only once.
		if (loginUnion != null && loginUnion != mainUnion) {
			loginUnion.onDestroy(activity);
		}
	}

	@Override
	public void pay(Activity activity, String payInfo, IDHSDKCallback dhsdkCallback) {
		if (mainUnion != null) {
			// The pay JSON is parsed here, so a union receives a DHPlatformPayInfo and never the
			// raw string.
			mainUnion.pay(activity, gson.fromJson(payInfo, DHPlatformPayInfo.class), dhsdkCallback);
		}
	}

	@Override
	public void setGameUserInfo(Activity activity, String type, String gameUserInfo) {
		if (mainUnion != null) {
			mainUnion.setGameUserInfo(activity, type, gson.fromJson(gameUserInfo, DHPlatformGameUserInfo.class));
		}
	}

	@Override
	public void login(Activity activity, IDHSDKCallback dhsdkCallback) {
		if (loginUnion != null) {
			loginUnion.login(activity, dhsdkCallback);
		}
	}

	@Override
	public void logout(Activity activity, IDHSDKCallback dhsdkCallback) {
		if (loginUnion != null) {
			loginUnion.logout(activity, dhsdkCallback);
		}
	}

	@Override
	public void reservatMethod(String key, String value, IDHSDKCallback callback) {
		if (loginUnion != null) {
			loginUnion.reservatMethod(key, value, callback);
		}
	}

	@Override
	public boolean clearLogin(Activity activity) {
		// This does not go through a union, so it works even before init.
		return PlatformUtils.clearLoginInfo(activity);
	}
}
