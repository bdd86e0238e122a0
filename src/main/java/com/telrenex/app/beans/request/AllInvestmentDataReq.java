package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * 统计信息
 */
public class AllInvestmentDataReq extends BaseReq implements Serializable{

	public String type;
	/**
	 * Accepted names are all, capital, earning, rechange and cash, spelled as listed.
	 */
	public String name;  //all, capital, earning, rechange, cash
	
}
