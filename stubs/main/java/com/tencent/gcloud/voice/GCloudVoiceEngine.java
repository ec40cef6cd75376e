// Stand-in for the GCloudVoice SDK's engine (com.tencent.gcloud.voice.GCloudVoiceEngine), not app
// code: one instance that keeps whether it was set up and records each call as
// "gcloudvoice <name> [args]" (see standin.Calls).
package com.tencent.gcloud.voice;

import android.app.Activity;
import android.content.Context;

import standin.Calls;

public class GCloudVoiceEngine {
	private static GCloudVoiceEngine instance = null;
	private boolean initialised = false;

	public static synchronized GCloudVoiceEngine getInstance() {
		if (instance == null) {
			instance = new GCloudVoiceEngine();
		}
		return instance;
	}

	/** 0 when set up (both arguments given), else 1. */
	public int init(Context appContext, Activity activity) {
		initialised = appContext != null && activity != null;
		Calls.record("gcloudvoice", "init", activity == null ? null : activity.getClass().getName());
		return initialised ? 0 : 1;
	}
}
