package com.dh.log.base.exception;

import android.util.Log;

import com.dh.log.DHLogInit;
import com.dh.log.DHLogger;
import com.dh.log.base.util.DHUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Records an uncaught exception as DHLogInit.getErrorHandle() says (NON: not at all, SAVE_LOCAL:
 * as a "crash" record in the local log, SAVE_AUTO_SERVER: also sent to the log url), then hands it
 * to the handler that was the default before, so the app still ends as it would have. The upload
 * is queued on the main looper (see DHUtils.postCacheLog), so it goes out only if the process lives on.
 */
public class DHLogUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		DHLogInit init = DHLogInit.getInstance();
		int errorHandle = init == null ? DHLogInit.ErrorHandle.NON : init.getErrorHandle();
		String trace = Log.getStackTraceString(throwable);
		if (errorHandle == DHLogInit.ErrorHandle.SAVE_LOCAL || errorHandle == DHLogInit.ErrorHandle.SAVE_AUTO_SERVER) {
			DHLogger.e("crash", DHLogger.LoggerModel.LOCALSAVE, true, trace);
			DHLogger.cancle("crash");
		}
		if (errorHandle == DHLogInit.ErrorHandle.SAVE_AUTO_SERVER) {
			ConcurrentHashMap<String, String> record = new ConcurrentHashMap<String, String>();
			record.put("log_type", "crash");
			record.put("log_level", "e");
			record.put("timestamp", DHUtils.getCurrentTime());
			record.put("log", trace);
			DHUtils.postCacheLog(record);
		}
		if (previous != null) {
			previous.uncaughtException(thread, throwable);
		}
	}
}
