/*
 * Request bean with a user id and a num string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindBorrowListHomeReq extends BaseReq implements Serializable {
	public String userId;
	public String num;
}
