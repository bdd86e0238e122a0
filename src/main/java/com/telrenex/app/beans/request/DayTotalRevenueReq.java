/*
 * Request bean carrying only a user id string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 日盈收总计
 */
public class DayTotalRevenueReq  extends BaseReq implements Serializable{

	public String userId;
}
