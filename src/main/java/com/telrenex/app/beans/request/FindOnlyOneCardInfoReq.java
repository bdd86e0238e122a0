/*
 * Request bean carrying only a user id string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindOnlyOneCardInfoReq extends BaseReq implements Serializable {

	public String userId;

}
