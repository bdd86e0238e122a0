/*
 * Request bean carrying one jfOrderId string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindExchangeDetailReq extends BaseReq implements Serializable{

	public String jfOrderId;
}
