// Stand-in for the Facebook Android SDK (com.facebook.Profile), not app code: the profile of the
// current sign-in.
package com.facebook;

public final class Profile {
	private static Profile current;

	private final String name;

	public Profile(String name) {
		this.name = name;
	}

	public static synchronized Profile getCurrentProfile() {
		return current;
	}

	public static synchronized void setCurrentProfile(Profile profile) {
		current = profile;
	}

	public String getName() {
		return name;
	}
}
