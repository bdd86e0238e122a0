/*
 * Request bean for a coupon listing: user id, paging, status and type, all strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindAllCouponTicketReq extends BaseReq implements Serializable{

	/**
	 *
	 {            "type":"findAllCouponTicket",
	              "userId":"",
	              "pageNo":"1",
				  "pageSize":"10",
				  "status":"0",
				  "type":"0"
         }
	 */
	public String userId;
	/**
	 * Paging is kept as strings, matching the quoted "1" and "10" in the sample.
	 */
	public String pageNo;
	public String pageSize;
	
	public String status;
	public String type;
	
}
