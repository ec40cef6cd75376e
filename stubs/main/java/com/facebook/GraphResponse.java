// Stand-in for the Facebook Android SDK (com.facebook.GraphResponse), not app code.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
	private final JSONObject object;
	private final String error;

	GraphResponse(JSONObject object, String error) {
		this.object = object;
		this.error = error;
	}

	@Override
	public String toString() {
		return "{Response: responseCode: " + (error == null ? 200 : 400) + ", graphObject: " + object
				+ ", error: " + error + "}";
	}
}
