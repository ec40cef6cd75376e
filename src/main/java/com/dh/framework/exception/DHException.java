package com.dh.framework.exception;

import com.dh.logsdk.log.Log;

/**
 * Wraps a caught exception so it can be logged in one place.
 */
public class DHException extends Exception {

	private static final long serialVersionUID = 1L;

	public DHException(Throwable cause) {
		super(cause);
	}

	/**
	 * Writes the cause and its stack trace to the error log.
	 */
	public void log() {
		Log.e(android.util.Log.getStackTraceString(getCause()));
	}
}
