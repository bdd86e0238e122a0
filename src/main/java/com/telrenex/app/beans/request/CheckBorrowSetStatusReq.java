/*
 * Request bean with one int borrowSetId, which defaults to 0 until set.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class CheckBorrowSetStatusReq extends BaseReq implements Serializable {

	public int borrowSetId;
}
