/*
 * Request bean carrying one bank card id as a string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class CheckProvinceReq extends BaseReq implements Serializable {

	public String bankCardId;
}
