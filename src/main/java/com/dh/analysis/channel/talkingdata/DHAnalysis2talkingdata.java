/*
 * Maps analysis calls onto the TalkingData game analytics SDK through a singleton channel. init
 * starts TalkingData with the configured app id and channel name, using undefined when no channel
 * name is set, then reports success. trackEvent copies the event map and dispatches by name: pay
 * becomes a charge request, paySuccess a charge success, login and levelup update the account, and
 * any other name is sent as a custom event with all its parameters. setUid registers the given id
 * as an anonymous account.
 */
package com.dh.analysis.channel.talkingdata;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.dh.analysis.ChannelAnalysis;
import com.dh.analysis.event.AnalysisConstants;
import com.dh.analysis.scheme.AnalysisScheme;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.utils.DHTextUtils;
import com.dh.logsdk.log.Log;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class DHAnalysis2talkingdata extends ChannelAnalysis {

	private static DHAnalysis2talkingdata instance = new DHAnalysis2talkingdata();
	private Activity activity;

	private DHAnalysis2talkingdata() {
	}

	public static DHAnalysis2talkingdata getInstance() {
		return instance;
	}

	@Override
	public void init(Activity context, IDHSDKCallback callback) {
		final Bundle scheme = DHFramework.getInstance().getConf(context).DATA;
		String appId = scheme
				.getString(AnalysisScheme.TalkingDataScheme.APP_ID);
		String channelId = scheme.getString("dh_channelName","undefined");
		TalkingDataGA.init(context, appId, channelId);
		callback.onDHSDKResult(0, 0, "operation ok");
	}

	@Override
	public void setUid(Activity context,String customerUserId) {
		TDGAAccount account = TDGAAccount.setAccount(customerUserId);
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
		
	}

	@Override
	public void trackEvent(Activity context, String eventName,
			Map<String, Object> eventValue) {
		HashMap<String, Object> map = new HashMap<String, Object>(
				eventValue.size());
		map.putAll(eventValue);

		// eventName must be non-null because equals is called on it; payRequest matches no branch
		// and is sent as a custom event.
		if(eventName.equals(AnalysisConstants.EventNames.PAY)){
			//付款请求
			trackChargeRequest(map);
		}else if(eventName.equals(AnalysisConstants.EventNames.PAY_SUCCESS)){
			//付款成功
			trackChargeSuccess(map);
		}else if(eventName.equals(AnalysisConstants.EventNames.LOGIN)){
			//登录
			trackAccount(map);
		}else if(eventName.equals(AnalysisConstants.EventNames.LEVEL_UP)){
			//等级数提升
			trackAccount(map);
		}else {
			
			Log.d(map.toString());
			TalkingDataGA.onEvent(eventName, map);
		}
	}
	
	
	/**
	 * 帐号设置
	 * @param eventValue
	 */
	void trackAccount(Map<String,Object> eventValue){
		String accountId = (String) eventValue
				.get(AnalysisConstants.EventParams.UID);
		// The level must be stored as an Integer; a missing level unboxes null and throws before
		// the account id is checked.
		int level = (Integer) eventValue
				.get(AnalysisConstants.EventParams.LEVEL);
		String gameServer = (String) eventValue
				.get(AnalysisConstants.EventParams.GAME_SERVER);
		
		Log.d("accountId:" + accountId + "|level:" + level + "|gameServer:" + gameServer);
		// Nothing is sent without an account id, and the game server is set only when it is
		// present.
		if(!TextUtils.isEmpty(accountId)){
			TDGAAccount account =TDGAAccount.setAccount(accountId);
			account.setLevel(level);
			if(!TextUtils.isEmpty(gameServer))
				account.setGameServer(gameServer);
			
		}
		
	}
	
	/**
	 * 付款成功
	 * @param eventValue
	 */
	void trackChargeSuccess(Map<String,Object> eventValue){
		String orderId = (String) eventValue
				.get(AnalysisConstants.EventParams.ORDER_ID);
		
		Log.d("orderId:" + orderId);
		
		if(!TextUtils.isEmpty(orderId)){
			TDGAVirtualCurrency.onChargeSuccess(orderId);
		}
	}
	
	/**
	 * 付款请求
	 * @param eventValue
	 */
	void trackChargeRequest(Map<String,Object> eventValue){
		String orderId = (String) eventValue
				.get(AnalysisConstants.EventParams.ORDER_ID);
		
		String PRODUCT_ID = (String) eventValue.get(AnalysisConstants.EventParams.CONTENT_ID);
		/** 分为单位*/
		double CURRENCY = DHTextUtils.priceFenToYuan((Integer) eventValue.get(AnalysisConstants.EventParams.REVENUE));
		String CURRENCY_TYPE = (String) eventValue.get(AnalysisConstants.EventParams.CURRENCY);
		// The virtual currency amount sent with each charge request is zero.
		double CURRENCY_AMOUNT = 0L;
		
		String CHANNEL = (String) eventValue
				.get(AnalysisConstants.EventParams.CHANNEL);

		if (TextUtils.isEmpty(CURRENCY_TYPE)) {
			CURRENCY_TYPE = "CNY";
		}
		
		Log.d("orderId:" + orderId
				+ "|PRODUCT_ID:" + PRODUCT_ID
				+ "|CURRENCY:" + CURRENCY
				+ "|CURRENCY_TYPE:" + CURRENCY_TYPE
				+ "|CHANNEL:" + CHANNEL);
		
		// Requests without an order id are logged but not sent.
		if(!TextUtils.isEmpty(orderId)){
			TDGAVirtualCurrency.onChargeRequest(orderId, PRODUCT_ID, CURRENCY, CURRENCY_TYPE, CURRENCY_AMOUNT, CHANNEL);
		}
	}

	@Override
	public void onResume(Activity context) {
		// The base class hooks run before TalkingData's own resume and pause calls.
		super.onResume(context);
		TalkingDataGA.onResume(context);
	}

	@Override
	public void onPause(Activity context) {
		super.onPause(context);
		TalkingDataGA.onPause(context);
	}

}
