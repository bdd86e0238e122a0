/*
 * Returns the member cards for a phone number. The payload is an ArrayList of Card directly, not a
 * Data wrapper.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 根据手机号码获取金韵会员卡
 */
public class JinyunCardResp extends BaseResp implements Serializable {

	public class Card implements Serializable {
		/** ID */
		public String id;

		/** 金韵会员卡 */
		public String cardLevel;
	}

	/**
	 * toString uses ArrayList's "[a, b]" form, and each Card shows as Object's default string.
	 */
	public ArrayList<Card> data;
	
	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}
