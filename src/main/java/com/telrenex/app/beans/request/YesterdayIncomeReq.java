/*
 * Request holding only the userId beside BaseReq's fields.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class YesterdayIncomeReq extends BaseReq implements Serializable {

	public String userId;//用户ID
	

}
