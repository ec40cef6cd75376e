package com.dh.plugin.base.ad;

import com.dh.plugin.base.IDHPluginSub;

/**
 * The ad plugin type; it adds no calls to IDHPluginSub.
 */
public interface IDHAd extends IDHPluginSub {

}
