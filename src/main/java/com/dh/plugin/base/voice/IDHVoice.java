package com.dh.plugin.base.voice;

import com.dh.plugin.base.IDHPluginSub;

/**
 * The voice plugin type; it adds no calls to IDHPluginSub.
 */
public interface IDHVoice extends IDHPluginSub {

}
