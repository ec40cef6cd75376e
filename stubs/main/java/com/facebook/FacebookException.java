// Stand-in for the Facebook Android SDK (com.facebook.FacebookException), not app code.
package com.facebook;

public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
