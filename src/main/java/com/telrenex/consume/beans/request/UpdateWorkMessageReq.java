package com.telrenex.consume.beans.request;

/**
 * The work info travels as one string holding a serialized WorkInfo, not as separate fields.
 */
public class UpdateWorkMessageReq extends BaseReq {
	public String lnWorkInfo; // 工作信息 数据结构： WorkInfo

}
