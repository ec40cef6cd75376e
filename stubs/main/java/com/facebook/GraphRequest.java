// Stand-in for the Facebook Android SDK (com.facebook.GraphRequest), not app code: the "/me"
// request, answered from the signed-in device user with the fields asked for, when the token is the
// current, unexpired one. The answer arrives on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.internal.DeviceUser;

import org.json.JSONException;
import org.json.JSONObject;

import standin.Calls;

/**
 * Unlike the Facebook SDK, which sends this request over the network to the Graph API,
 * executeAsync answers locally: it compares the request's token with AccessToken's current one,
 * builds the asked-for fields through me, and posts the callback to the main looper.
 */
public final class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void executeAsync() {
		String fields = parameters.getString("fields", "id,name");
		Calls.record("facebook", "GraphRequest.executeAsync", "/me", fields);
		JSONObject object = null;
		String error = null;
		AccessToken current = AccessToken.getCurrentAccessToken();
		if (accessToken == null || current == null || !accessToken.getToken().equals(current.getToken())
				|| accessToken.isExpired()) {
			error = "Invalid OAuth access token.";
		} else {
			try {
				object = me(fields.split(","));
			} catch (JSONException e) {
				error = e.getMessage();
			}
		}
		final JSONObject answer = object;
		final GraphResponse response = new GraphResponse(object, error);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(answer, response);
			}
		});
	}

	private static JSONObject me(String[] fields) throws JSONException {
		JSONObject me = new JSONObject();
		for (String field : fields) {
			String f = field.trim();
			if (f.equals("id")) {
				me.put(f, DeviceUser.ID);
			} else if (f.equals("name")) {
				me.put(f, DeviceUser.NAME);
			} else if (f.equals("first_name")) {
				me.put(f, DeviceUser.FIRST_NAME);
			} else if (f.equals("last_name")) {
				me.put(f, DeviceUser.LAST_NAME);
			} else if (f.equals("email")) {
				me.put(f, DeviceUser.EMAIL);
			} else if (f.equals("gender")) {
				me.put(f, DeviceUser.GENDER);
			} else if (f.equals("locale")) {
				me.put(f, DeviceUser.LOCALE);
			} else if (f.equals("picture")) {
				JSONObject data = new JSONObject();
				data.put("url", "https://example.invalid/" + DeviceUser.ID + "/picture.jpg");
				data.put("is_silhouette", false);
				me.put(f, new JSONObject().put("data", data));
			}
		}
		return me;
	}
}
