/*
 * Education info status reply holding just a result and message in data.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/** 获取教育信息状态 */
public class EducationMessageStatusResp extends BaseResp{

	public DataEntity data;

	public static class DataEntity  implements Serializable{
		public String result;
		public String msg;
	}
}
