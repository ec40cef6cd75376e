package com.dh.plugin.base.push;

import com.dh.plugin.base.IDHPluginSub;

/**
 * The push plugin type; it adds no calls to IDHPluginSub.
 */
public interface IDHPush extends IDHPluginSub {

}
