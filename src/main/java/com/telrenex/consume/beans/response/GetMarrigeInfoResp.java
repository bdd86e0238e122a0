package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * Spouse info result.
 */
public class GetMarrigeInfoResp extends BaseResp {
	public Data data;

	public class Data implements Serializable {
		public String result;
		public String msg;
		public LnMaritalInfo lnMaritalInfo;
	}

	/**
	 * Inner class; the block comment below lists its keys.
	 */
	public class LnMaritalInfo implements Serializable {
		public String lnMaritalInfoId;
		public String marriageInfoCode;
		public String marriageInfo;
		public String childrenCount;
		public String childrenCountCode;
		public String spouseName;
		public String contantInfo;
		public String reservedFieldV1;
		public String reservedFieldV2;
		public String reservedFieldV3;
		public String reservedFieldV4;
		public String reservedFieldV5;
		public String createTime;
		public String updateTime;
		public String userId;

		/**
		 * Declared away from the other fields but maps to data.lnMaritalInfo.spouseIdentityNo.
		 */
		public String spouseIdentityNo;

	}
/*
* data	JOSN对象 	控制专用
data.result	String		分页处理
data.msg	String		提示信息

data.lnMaritalInfo	JSON对象	限制数据
data.lnMaritalInfo.lnMaritalInfoId	String		
data.lnMaritalInfo.marriageInfoCode	String		
data.lnMaritalInfo.marriageInfo	String		
data.lnMaritalInfo.childrenCount	String		
data.lnMaritalInfo.childrenCountCode	String		
data.lnMaritalInfo.spouseName	String	   非必填
data.lnMaritalInfo.spouseIdentityNo 	String
data.lnMaritalInfo.contantInfo	String	       非必填
data.lnMaritalInfo.reservedFieldV1	String		
data.lnMaritalInfo.reservedFieldV2	String		
data.lnMaritalInfo.reservedFieldV3	String		
data.lnMaritalInfo.reservedFieldV4	String		
data.lnMaritalInfo.reservedFieldV5	String		
data.lnMaritalInfo.createTime	String		
data.lnMaritalInfo.updateTime	String		
data.lnMaritalInfo.userId	String		*/
}
