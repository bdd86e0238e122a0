/*
 * Request bean with an amount kept as a string and a user id.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 计算提现费用
 */
public class CaculateWithdrawCostReq extends BaseReq implements Serializable{

	public String amount;
	public String userId;
	
}
