package com.dh.framework.utils;

import android.content.Context;

import com.dh.framework.DHFramework;
import com.dh.framework.callback.DHHttpCallBack;
import com.dh.logsdk.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * HTTP requests on a background thread; the answer reaches the callback on the main thread
 * through DHFramework.MAINLOOP_HANDLER. A 2xx reply gives onSuccess(body); any other status gives
 * onFailure(exception, status, body); no reply (bad URL, refused, timeout) gives
 * onFailure(exception, -1, message).
 */
public class DHHttpUtils {

	private static final int CONNECT_TIMEOUT = 10000;
	private static final int READ_TIMEOUT = 15000;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "DHHttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * POSTs params as an application/x-www-form-urlencoded body (empty when params is null).
	 */
	public static void post(Context context, final String url, final Map<String, String> params,
			final DHHttpCallBack<String> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				deliver(request("POST", url, encode(params)), callBack);
			}
		});
	}

	/**
	 * GETs url with params appended as its query. The request is tried up to maxTries times,
	 * retryDelay seconds apart, while no reply comes; a reply of any status is not retried.
	 */
	public static void get(Context context, String url, Map<String, String> params,
			final DHHttpCallBack<String> callBack, final int maxTries, final int retryDelay) {
		String query = encode(params);
		final String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Answer answer = request("GET", fullUrl, null);
				for (int tries = 1; !answer.replied && tries < maxTries; tries++) {
					try {
						Thread.sleep(retryDelay * 1000L);
					} catch (InterruptedException e) {
						break;
					}
					answer = request("GET", fullUrl, null);
				}
				deliver(answer, callBack);
			}
		});
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/**
	 * Outcome of one request: replied is false when no HTTP reply came.
	 */
	private static class Answer {
		boolean replied;
		int status = -1;
		String text;
		Throwable error;
	}

	/**
	 * Sends a body when one is given.
	 */
	private static Answer request(String method, String url, String body) {
		Log.d(method + " " + url + (body != null ? " " + body : ""));
		Answer answer = new Answer();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int status = conn.getResponseCode();
			boolean ok = status >= 200 && status < 300;
			answer.text = read(ok ? conn.getInputStream() : conn.getErrorStream());
			answer.status = status;
			answer.replied = true;
			if (!ok) {
				answer.error = new IOException("HTTP " + status + " " + url);
			}
		} catch (Exception e) {
			answer.error = e;
			answer.text = String.valueOf(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return answer;
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private static void deliver(final Answer answer, final DHHttpCallBack<String> callBack) {
		if (callBack == null) {
			return;
		}
		DHFramework.MAINLOOP_HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (answer.error == null) {
					callBack.onSuccess(answer.text);
				} else {
					callBack.onFailure(answer.error, answer.status, answer.text);
				}
			}
		});
	}
}
