/*
 * Extends BaseResp from com.app.mobile.base.response and adds one borrowId string.
 */
package com.telrenex.app.beans.request;

import com.app.mobile.base.response.BaseResp;

public class FindBorrowInfosReq extends BaseResp {

	public String borrowId; //id : borrowId + liftTbid
}
