/*
 * Same address fields as AddAddressVoReq plus an id string naming which stored address to change.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class EditJfAddressVoReq extends BaseReq implements Serializable {

	public String userId;	
	public String name;
	public String address;
	public String phone;
	public String postalCode;
	public String province;
	public String defaultFlag;
	public String id; //修改需要这个ID
	
}
