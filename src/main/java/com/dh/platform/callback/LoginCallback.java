package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformLoginResult;

/**
 * Answer of a login against the SDK's server (DHPlatform.getSDKCfg()).
 */
public interface LoginCallback {
	public void onResult(DHPlatformLoginResult result);

	public void onFailed(int errorNo, String strMsg);
}
