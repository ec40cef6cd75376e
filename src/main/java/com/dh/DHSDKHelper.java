/*
 * Hands every caller the one plugin that PluginFactory supplies when this class first loads.
 */
package com.dh;

import com.dh.plugin.PluginFactory;
import com.dh.plugin.base.IDHPlugin;

public class DHSDKHelper {

	public static final float VERSION = 2.69f;
	
	private static final IDHPlugin plugin = PluginFactory.getPlugin();
	
	public static IDHPlugin getInstance(){
		return plugin;
	}
}
