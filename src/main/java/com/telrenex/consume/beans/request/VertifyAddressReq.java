package com.telrenex.consume.beans.request;

/**
 * Same fields as VerifyAddressReq but not Serializable.
 */
public class VertifyAddressReq extends BaseReq {
	public String province;//省
	public String city;//市
	public String county;//县
	public String address;//详细地址
	public String mxduserID;//用户主键id
}
