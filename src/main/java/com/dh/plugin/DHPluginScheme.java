package com.dh.plugin;

import com.dh.framework.config.DHScheme;

/**
 * Key holders of the plugins; subclassed by AnalysisScheme.GeneralScheme and ChannelScheme.DhKeys.
 */
public class DHPluginScheme extends DHScheme {

	public static class Analysis {

	}

	public static class Platform {

	}
}
