package com.dh.framework.config;

/**
 * Base of the key holders (AnalysisScheme, ChannelScheme).
 */
public class DHScheme {

}
