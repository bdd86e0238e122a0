/*
 * Request bean pairing an int borrowId with a string depositoryId.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class CheckBorrowStatusReq extends BaseReq implements Serializable {

	public int borrowId;

	public String depositoryId;
}
