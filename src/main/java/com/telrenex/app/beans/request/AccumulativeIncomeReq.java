/*
 * Request bean carrying only a user id as a public string field.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 累计收益
 */

public class AccumulativeIncomeReq extends BaseReq implements Serializable{

	public String userId;
}
