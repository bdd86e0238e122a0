/*
 * Request bean pairing a depositoryId with a borrowId, both strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindBorrowInfoReq extends BaseReq implements Serializable {

	public String depositoryId;

	public String borrowId;
}
