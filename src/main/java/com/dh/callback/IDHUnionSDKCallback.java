package com.dh.callback;

/**
 * Callback type taken by IDHPluginSub.exec.
 */
public interface IDHUnionSDKCallback {

}
