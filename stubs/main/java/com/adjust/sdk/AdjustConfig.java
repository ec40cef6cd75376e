// Stand-in for the Adjust SDK's start configuration (com.adjust.sdk.AdjustConfig), written from its
// callers. It holds what the callers set; Adjust.onCreate records it.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {

	public static final String ENVIRONMENT_SANDBOX = "sandbox";
	public static final String ENVIRONMENT_PRODUCTION = "production";

	final String appToken;
	final String environment;
	LogLevel logLevel;
	boolean sendInBackground;
	boolean readMobileEquipmentIdentity;

	public AdjustConfig(Context context, String appToken, String environment) {
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public void setSendInBackground(boolean sendInBackground) {
		this.sendInBackground = sendInBackground;
	}

	public void setReadMobileEquipmentIdentity(boolean readMobileEquipmentIdentity) {
		this.readMobileEquipmentIdentity = readMobileEquipmentIdentity;
	}
}
