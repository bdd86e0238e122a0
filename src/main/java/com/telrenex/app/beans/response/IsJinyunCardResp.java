/*
 * The payload here is a single String data, not a nested Data object. toString prints it directly,
 * for example " data: 1".
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/*
 * 根据用户手机号码获取用户是否有金韵借记卡
 */
public class IsJinyunCardResp extends BaseResp implements Serializable {

	public String data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

}
