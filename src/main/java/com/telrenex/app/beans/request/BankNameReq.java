/*
 * Request bean with two int ids, syscodeId and cityId, both defaulting to 0.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class BankNameReq extends BaseReq implements Serializable {

	public int syscodeId;
	public int cityId;

}
