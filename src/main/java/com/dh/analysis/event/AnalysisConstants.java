package com.dh.analysis.event;

import com.dh.DHSDKConst;

/**
 * 
 * 渠道事件名称和参数的定义
 *
 */
public class AnalysisConstants extends DHSDKConst {

	/** 事件名称
	 * 
	 */
	public class EventNames {
		/***付款*/
		public static final String PAY = "pay";
		/***付款请求*/
		public static final String PAY_REQUEST = "payRequest";
		/***付款成功*/
		public static final String PAY_SUCCESS = "paySuccess";
		/***登录*/
		public static final String LOGIN = "login";
		/***等级提升*/
		public static final String LEVEL_UP = "levelup";
		/***注册*/
		public static final String SIGN_UP = "signup";
		/***新手指引*/
		public static final String TUTORIAL = "turtorial";
		/***创建角色*/
		public static final String CREATE_ROLE = "createRole";

	}
	
	/**
	 * 事件参数
	 * 
	 */
	public class EventParams {
		/***货币*/
		public final static String CURRENCY = "currency";
		/***描述*/
		public final static String MEMO       = "memo";
		/***付款金额*/
		public static final String REVENUE  = "revenue";
		/***游戏币种类*/
		public final static String CONTENT_TYPE = "contentType";
		/***游戏币ID*/
		public final static String CONTENT_ID  = "contentId";
		
		/***支付渠道*/
		public final static String CHANNEL      = "channel";
		/***游戏账号 uid*/
		public final static String UID      = "uid";
		/***游戏角色等级*/
		public final static String LEVEL      = "level";
		/***游戏角色区服*/
		public final static String GAME_SERVER = "gameServer";
		/***订单编号*/
		public final static String ORDER_ID   = "orderId";
		/***游戏角色id*/
		public final static String ROLE_ID = "roleId";
		

	}
}
