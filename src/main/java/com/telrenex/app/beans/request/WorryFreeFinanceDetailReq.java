/*
 * Request that picks one item by its int borrowSetId, which is 0 until set.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class WorryFreeFinanceDetailReq extends BaseReq implements Serializable {

	/**集结号标的id*/
	public int borrowSetId;
	
}
