package com.dh.callback;

/**
 * Receives every SDK result: requestCode names the call (0 init, 1 login, 2 pay, 3 exit, 4 logout,
 * ...), resultCode 0 means success.
 */
public interface IDHSDKCallback {
	public void onDHSDKResult(int requestCode, int resultCode, String resultData);
}
