package com.dh.analysis.factory;

import com.dh.analysis.ChannelAnalysis;
import com.dh.framework.utils.DHHookUtils;

public class ChannelFactory {

	/**
	 * Example: "adjust" resolves to com.dh.analysis.channel.adjust.DHAnalysis2adjust. Returns null
	 * if that object is not a ChannelAnalysis.
	 */
	public static ChannelAnalysis createChannel(String analysisName) {
		String clazzName = "com.dh.analysis.channel." + analysisName + ".DHAnalysis2" + analysisName;
		Object clz = DHHookUtils.getClassSingleton(clazzName);
		return (clz instanceof ChannelAnalysis) ? (ChannelAnalysis) clz : null;
	}
}
