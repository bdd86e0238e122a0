/*
 * Serializable bean for one financial product record, with private fields reached only through
 * paired getters and setters. Amounts and rates are doubles, while investor count and repayment
 * type are boxed Integers that may be null.
 */
package com.telrenex.app.beans.response;

import java.io.Serializable;

public class FinanceDetail implements Serializable{

	/**
	 * Declared explicitly, so the serialization identity does not change when members are edited.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String loanTypeName; // 产品名称
	private String title; // 项目名称
	private double amount; // 计划理财本金
	private int loanPeriod; // 理财期限
	private double annualRate; // 预期年化收益率
	private double invertPercent; // 进度
	private String bidPath;	//投标路径
	private double expectedIncome; //预计到期本息
	/**
	 * Kept as a string, so the codes 0, 1 and 2 from its comment are compared as text.
	 */
	private String borrowType; //理财状态 0: 募集中 1:计息中 2:已还款
	/**
	 * Boxed, so it reads null when the count was never set.
	 */
	private Integer totalInvester; //累计投资人数
	/**
	 * Boxed like totalInvester; unboxing a null value into an int throws NullPointerException.
	 */
	private Integer repaymentType; //还款方式 
	private String tag; //中资宝标示(分期宝 ,月销宝)
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getLoanTypeName() {
		return loanTypeName;
	}
	public void setLoanTypeName(String loanTypeName) {
		this.loanTypeName = loanTypeName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public int getLoanPeriod() {
		return loanPeriod;
	}
	public void setLoanPeriod(int loanPeriod) {
		this.loanPeriod = loanPeriod;
	}
	public double getAnnualRate() {
		return annualRate;
	}
	public void setAnnualRate(double annualRate) {
		this.annualRate = annualRate;
	}
	public double getInvertPercent() {
		return invertPercent;
	}
	public void setInvertPercent(double invertPercent) {
		this.invertPercent = invertPercent;
	}
	public String getBidPath() {
		return bidPath;
	}
	public void setBidPath(String bidPath) {
		this.bidPath = bidPath;
	}
	public double getExpectedIncome() {
		return expectedIncome;
	}
	public void setExpectedIncome(double expectedIncome) {
		this.expectedIncome = expectedIncome;
	}
	public String getBorrowType() {
		return borrowType;
	}
	public void setBorrowType(String borrowType) {
		this.borrowType = borrowType;
	}
	/**
	 * Returns the boxed value as stored, which may be null.
	 */
	public Integer getTotalInvester() {
		return totalInvester;
	}
	public void setTotalInvester(Integer totalInvester) {
		this.totalInvester = totalInvester;
	}
	/**
	 * Returns null if never set, so callers needing an int must check first.
	 */
	public Integer getRepaymentType() {
		return repaymentType;
	}
	public void setRepaymentType(Integer repaymentType) {
		this.repaymentType = repaymentType;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
