package com.telrenex.consume.beans.request;

/**
 * The spouse info travels as one string holding a serialized MarriageInfo, not as separate fields.
 */
public class UpdateMarriageReq extends BaseReq {
	public String lnMaritalInfo; // 配偶信息 数据结构： MarriageInfo

}
