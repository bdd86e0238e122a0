/*
 * Address check request: province, city, county and street address for one user, serializable.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

public class VerifyAddressReq extends BaseReq implements Serializable{
	public String province;//省
	public String city;//市
	public String county;//县
	public String address;//详细地址
	public String mxduserID;//用户主键id
}
