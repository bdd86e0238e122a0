/*
 * Request bean whose public string fields carry a user id and one delivery address, including its
 * default flag.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 添加收货地址
 */
public class AddAddressVoReq extends BaseReq implements Serializable{

	public String userId;	
	public String name;
	public String address;
	public String phone;
	public String postalCode;
	public String province;
	public String defaultFlag;
}
