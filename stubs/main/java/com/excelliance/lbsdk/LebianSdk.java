// Stand-in for the LeBian update SDK (com.excelliance.lbsdk.LebianSdk), not app code: answers an
// update query with the result that the system property "lebian.update.result" gives (2 when
// unset), on the looper of the calling thread when it has one, and records the query as
// "lebian queryUpdate [result]" (see standin.Calls).
package com.excelliance.lbsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.Calls;

public class LebianSdk {
	public static final String RESULT_PROPERTY = "lebian.update.result";

	/** extra: the SDK's optional third argument; the app passes null. */
	public static void queryUpdate(Context context, final IQueryUpdateCallback callback, Object extra) {
		final int result = Integer.getInteger(RESULT_PROPERTY, 2);
		Calls.record("lebian", "queryUpdate", result);
		Runnable answer = new Runnable() {
			@Override
			public void run() {
				callback.onUpdateResult(result);
			}
		};
		Looper looper = Looper.myLooper();
		if (looper != null) {
			new Handler(looper).post(answer);
		} else {
			answer.run();
		}
	}
}
