package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 兑换倮溆米.
 */
public class ExchangeReq extends BaseReq implements Serializable{

	/**
	 * { type: JF_MALL_ECHANGE_GOODS userId: "",//用户id eventId: "",//兑换物品id
	 * addressId: "",//地址id itemCount: "",//兑换数量 score: "",//兑换所需积分数量 }
	 * 
	 * { code: "返回代码", message: "fail", success: "0",
	 * detail:"message", trace:"", result:"错误描述" }
	 */

	public String addressId;
	public String eventId;
	public String itemCount;
	public String userId;
	public String score;
}
