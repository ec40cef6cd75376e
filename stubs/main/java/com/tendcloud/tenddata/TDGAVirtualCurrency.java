// Stand-in for TalkingData Game Analytics' charge tracking (com.tendcloud.tenddata.TDGAVirtualCurrency),
// written from its caller. Each call is recorded through standin.Calls with its arguments.
package com.tendcloud.tenddata;

import standin.Calls;

public class TDGAVirtualCurrency {

	private TDGAVirtualCurrency() {
	}

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount,
			String currencyType, double virtualCurrencyAmount, String paymentType) {
		Calls.record("talkingdata", "onChargeRequest", orderId, iapId, currencyAmount, currencyType,
				virtualCurrencyAmount, paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Calls.record("talkingdata", "onChargeSuccess", orderId);
	}
}
