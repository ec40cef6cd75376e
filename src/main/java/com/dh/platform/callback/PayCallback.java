package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformOrderResult;

/**
 * Answer of an order or a transaction upload to the SDK's server.
 */
public interface PayCallback {
	public void onResult(DHPlatformOrderResult result);

	public void onFailed(int errorNo, String strMsg);
}
