/*
 * Request bean with depositoryId, borrowId and string pageNo and pageSize fields.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindInvesterReq extends BaseReq implements Serializable {

	public String depositoryId;
	public String borrowId;
	public String pageNo;
	public String pageSize;
}
