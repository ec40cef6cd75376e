// Stand-in for the Adjust SDK's event (com.adjust.sdk.AdjustEvent), written from its callers. It
// holds the token, revenue, currency and order id; Adjust.trackEvent records them.
package com.adjust.sdk;

public class AdjustEvent {

	final String eventToken;
	Double revenue;
	String currency;
	String orderId;

	public AdjustEvent(String eventToken) {
		this.eventToken = eventToken;
	}

	public void setRevenue(double revenue, String currency) {
		this.revenue = revenue;
		this.currency = currency;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
