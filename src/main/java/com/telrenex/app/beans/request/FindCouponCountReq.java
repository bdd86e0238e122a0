/*
 * Request bean with user id, coupon type and status strings; status values aren't checked here.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindCouponCountReq extends BaseReq implements Serializable {

	/**
	 * {"userId":"","isUsage":"1",
	 * "type":"0"(抵用券,不传或0全部,3为加息券，全部为0),"status":"0"}
	 */

	public String userId;
	public String type;

	public String status; // (1 使用，0 未使用)
}
