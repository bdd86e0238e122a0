/*
 * Request bean with borrowId, userId, amount and type strings; amount stays unparsed text and type
 * values go unchecked.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindCouponTicketListAvaReq extends BaseReq implements Serializable {

	/**
	 * {"userId":"","borrowId":"","amount":""}
	 */
	public String borrowId; //后台要求id就是标的id
	public String userId;
	public String amount;
	public String type;// 抵劵,加息券(0全部，1抵用券，3加息券 )
}
