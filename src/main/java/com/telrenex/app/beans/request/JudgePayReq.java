/*
 * Request bean with one string type field for the payment check.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class JudgePayReq extends BaseReq implements Serializable {

    public String type;	//	类型，0充值支付 1投资支付
}
