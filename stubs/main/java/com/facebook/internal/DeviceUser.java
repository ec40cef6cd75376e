// Stand-in for the Facebook account signed in on the device (what the Facebook app would sign in
// with), not app code: the user the stand-in's login and Graph "/me" answer for.
package com.facebook.internal;

public final class DeviceUser {
	public static final String ID = "1000045672901";
	public static final String FIRST_NAME = "Hikari";
	public static final String LAST_NAME = "Kageyama";
	public static final String NAME = FIRST_NAME + " " + LAST_NAME;
	public static final String EMAIL = "hikari.kageyama@example.com";
	public static final String GENDER = "female";
	public static final String LOCALE = "ja_JP";

	private DeviceUser() {
	}
}
