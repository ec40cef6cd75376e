// Stand-in for TalkingData Game Analytics' entry point (com.tendcloud.tenddata.TalkingDataGA),
// written from its caller (com.dh.analysis.channel.talkingdata). It sends nothing: each call is
// recorded through standin.Calls as "talkingdata <name> [..]".
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import standin.Calls;

public class TalkingDataGA {

	private TalkingDataGA() {
	}

	public static void init(Context context, String appId, String channelId) {
		Calls.record("talkingdata", "init", appId, channelId);
	}

	public static void onEvent(String eventId, Map<String, Object> eventData) {
		Calls.record("talkingdata", "onEvent", eventId, eventData);
	}

	public static void onResume(Activity activity) {
		Calls.record("talkingdata", "onResume");
	}

	public static void onPause(Activity activity) {
		Calls.record("talkingdata", "onPause");
	}
}
