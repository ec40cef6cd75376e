package com.dh.log.base.util;

import android.content.Context;
import android.os.Looper;

import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHHttpUtils;
import com.dh.framework.utils.DHTextUtils;
import com.dh.log.DHLogInit;
import com.dh.logsdk.log.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Helpers of the logging library: base info, time, local log files and the upload of records.
 */
public class DHUtils {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final Random RANDOM = new Random();

	/**
	 * Records waiting for DHLogInit's url.
	 */
	private static final List<ConcurrentHashMap<String, String>> cache = new ArrayList<ConcurrentHashMap<String, String>>();

	/**
	 * Builds baseInfoClass with the context and puts, for each public no-argument get&lt;key&gt;()
	 * method of it returning a String, key = its result. Null results are left out.
	 */
	public static void pushInfo(Class<?> baseInfoClass, ConcurrentHashMap<String, String> map, Context context) {
		if (baseInfoClass == null) {
			return;
		}
		Object info;
		try {
			info = baseInfoClass.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			Log.e("base info " + baseInfoClass.getName() + ": " + e);
			return;
		}
		for (Method method : baseInfoClass.getDeclaredMethods()) {
			String name = method.getName();
			if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
					&& method.getReturnType() == String.class && Modifier.isPublic(method.getModifiers())
					&& !Modifier.isStatic(method.getModifiers())) {
				try {
					Object value = method.invoke(info);
					if (value != null) {
						map.put(name.substring(3), (String) value);
					}
				} catch (Exception e) {
					Log.e("base info " + name + ": " + e);
				}
			}
		}
	}

	public static boolean isInMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Local time as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * The default locale's language code, such as "ja".
	 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * len random letters and digits.
	 */
	public static String getStringRandom(int len) {
		StringBuilder sb = new StringBuilder(len);
		for (int i = 0; i < len; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * Appends json as one line to the file dhlog_&lt;level&gt;.txt in DHLogInit's file directory. Nothing
	 * is written when no directory is set.
	 */
	public static synchronized void saveLocal(String json, char level) {
		DHLogInit init = DHLogInit.getInstance();
		if (init == null || DHTextUtils.isEmpty(init.getFileDirectory())) {
			return;
		}
		File dir = new File(init.getFileDirectory());
		dir.mkdirs();
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(new File(dir, "dhlog_" + level + ".txt"), true), "UTF-8");
			writer.write(json);
			writer.write('\n');
		} catch (IOException e) {
			Log.e("save log: " + e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e("save log: " + e);
				}
			}
		}
	}

	/**
	 * Keeps the record and sends the kept records, as form fields, to DHLogInit's url from the main
	 * looper: DHLogInit posts its init record while it is being built, before getInstance() returns
	 * it. Kept records are dropped when the DHLogInit then in place has no url.
	 */
	public static void postCacheLog(ConcurrentHashMap<String, String> record) {
		synchronized (cache) {
			cache.add(record);
		}
		DHFramework.MAINLOOP_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				sendCache();
			}
		});
	}

	private static void sendCache() {
		DHLogInit init = DHLogInit.getInstance();
		List<ConcurrentHashMap<String, String>> records;
		synchronized (cache) {
			records = new ArrayList<ConcurrentHashMap<String, String>>(cache);
			cache.clear();
		}
		if (init == null || DHTextUtils.isEmpty(init.getUrl())) {
			return;
		}
		for (ConcurrentHashMap<String, String> record : records) {
			DHHttpUtils.post(null, init.getUrl(), record, null);
		}
	}
}
