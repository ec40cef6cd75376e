package com.dh.platform.entities;

/**
 * An order as the SDK's server accepted it.
 */
public class DHPlatformOrderResult {
	public String dhorder;
	public String proid;
	public String price;
}
