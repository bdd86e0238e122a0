/*
 * Holds a reply whose Data has only result and msg; it declares no toString of its own.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 个人信息返回实体
 */
public class PersonalInfoSettingResp extends BaseResp implements Serializable {
	public Data data;

	public class Data implements Serializable {
		public String result;
		public String msg;
	}
}
