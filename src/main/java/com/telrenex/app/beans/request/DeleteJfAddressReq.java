/*
 * Request bean carrying one address id string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//primaryKey：主键
public class DeleteJfAddressReq extends BaseReq implements Serializable{

	public String addressId;
}
