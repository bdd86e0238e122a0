package com.telrenex.app.beans.response;

import java.io.Serializable;

/**
 * Every field is a string, including boundtime.
 */
public class BankCardInfo implements Serializable{
	
	public String bankno;//      String  --------银行编号
	public String card;//      String  --------卡号
	public String city;//      String  --------城市
	public String bankbranchno;// String  --------支行编号
	public String bankname;//    String  --------开户银行
	public String province;//    String  --------省份
	public String boundtime;//   String  --------绑定时间
	
}
