package com.dh.framework.callback;

import com.dh.logsdk.log.Log;

/**
 * Answer of a DHHttpUtils request, delivered on the main thread. onSuccess gets the response
 * body of a 2xx reply; onFailure gets the cause, the HTTP status (or -1 when no reply came) and a
 * message. The defaults only log.
 */
public class DHHttpCallBack<T> {

	public void onSuccess(T t) {
		Log.d("http success");
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Log.e("http failure: errorNo = " + errorNo + " " + strMsg);
	}
}
