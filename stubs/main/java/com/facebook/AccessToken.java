// Stand-in for the Facebook Android SDK (com.facebook.AccessToken), not app code: the token of the
// current sign-in, set by the stand-in's LoginManager.
package com.facebook;

import java.util.Date;

public final class AccessToken {
	private static AccessToken current;

	private final String token;
	private final Date expires;

	public AccessToken(String token, Date expires) {
		this.token = token;
		this.expires = expires;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return current;
	}

	public static synchronized void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public String getToken() {
		return token;
	}

	public boolean isExpired() {
		return new Date().after(expires);
	}
}
