/*
 * Serializable credit history: counts of borrowings, successes, payoffs and serious overdues as
 * ints, with overdue and total borrowed sums as doubles.
 */
package com.telrenex.app.beans.response;

import java.io.Serializable;

public class CreditRecord implements Serializable{
	private static final long serialVersionUID = 1L;
	public int countAll; //累计借款次数
	public int countSuccess; //成功借款次数
	public int countFinish; //还清次数
	public int countOverdual; //严重逾期次数
	public double sumOverdual; //逾期总金额 
	public double amount; //累计借款金额
}
