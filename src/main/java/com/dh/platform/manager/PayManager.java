/*
 * Builds one purchase's transaction record by merging the game's pay info with configured values:
 * channel id, dh_appId as the game id, the order URL and the SDK mode. The receipt id is used both
 * as the record's order id and as its SDK memo. The region falls back to the configured mode when
 * the game leaves it at -1.
 */
package com.dh.platform.manager;

import android.content.Context;

import com.dh.framework.DHFramework;
import com.dh.logsdk.log.Log;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.dh.platform.entities.DHTransData;
import com.dh.platform.utils.PlatformUtils;
import com.dh.server.DHUrl;

public class PayManager {

	/**
	 * 生成交易的流水记录
	 * 
	 * @param context
	 * @param amazonReceiptId
	 *            消耗订单的凭证
	 * @param dhsdkPayInfo
	 *            游戏自身的消息
	 * @return 交易流水信息
	 */
	public static DHTransData getTransData(Context context,
			String amazonReceiptId, DHPlatformPayInfo dhsdkPayInfo) {
		// 下单地址
		String payurl = DHUrl.getRequestOrderUrl(context);

		// 获取游戏自身消息
		int channelId = PlatformUtils.getChannelId(context);
		int gameId = DHFramework.getInstance().getConf(context).DATA
				.getInt("dh_appId");
		int areaId = dhsdkPayInfo.getAreaId();
		String uid = dhsdkPayInfo.getUid();
		int roleId = dhsdkPayInfo.getRoleId();
		String proId = dhsdkPayInfo.getProId();
		int proNum = dhsdkPayInfo.getProNum();
		int price = dhsdkPayInfo.getPrice();

		String dhorder = amazonReceiptId;

		DHTransData transData = new DHTransData();
		// 订单信息
		transData.dhorder = dhorder;
		transData.setGameid(gameId + "");
		transData.setAreaid(areaId + "");
		transData.setUserid(uid);
		transData.setUsername(dhsdkPayInfo.getUname());
		transData.setRoleid(roleId + "");
		// Numbers are turned into strings by appending ""; a null proId is stored as the text
		// "null".
		transData.setProid(proId + "");
		transData.setProname(dhsdkPayInfo.getProName());
		transData.setPronum(proNum + "");
		transData.setPrice(price + "");
		transData.setChannel(channelId + "");
		transData.setMemo(dhsdkPayInfo.getMemo());
		transData.setSdkmemo(amazonReceiptId);
		transData.setPayurl(payurl);

		// New records start with 3 retries; DHTransService lowers this count on each failed
		// upload.
		transData.retryCount = 3;
		transData.currency = dhsdkPayInfo.getCurrency(); // 充值币种
		transData.remark = dhsdkPayInfo.getRemark(); // 备注
		int gameToTransRegion = dhsdkPayInfo.getRegion(); // 游戏可手动设置RegionID
		int sdkMode = DHFramework.getInstance().getConf(context).DATA.getInt(
				"dh_mode", 1); // sdk的模式
		// -1 表示游戏未设置region，使用sdk的模式
		int useRegion = gameToTransRegion != -1 ? gameToTransRegion : sdkMode;
		// Example: a region of -1 with no dh_mode configured gives 1, while a region of 5 is kept
		// as 5.
		transData.region = useRegion;
		
		Log.d("request order:" + transData.toString());
		return transData;
	}

}
