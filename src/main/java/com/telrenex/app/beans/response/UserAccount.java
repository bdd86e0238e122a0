/*
 * Serializable holder of a user's account totals, made of fifteen amounts, each a double field
 * with a matching getter and setter. No amount is derived from another here, so a total such as
 * total assets is never recomputed from its parts. Any value a caller or parser sets is kept
 * exactly as given, negatives included.
 */
package com.telrenex.app.beans.response;

import java.io.Serializable;

public class UserAccount implements Serializable {
    /**
     * The fixed version id lets a serialized copy still load after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 累计收益
     */
    private double incomeInterest;

    /**
     * Unset amounts stay 0.0, so a missing value looks the same as a real zero.
     */
    private double unIncomeInterest;

    /**
     * 奖励收益
     */
    private double rewardIncome;

    /**
     * 可投资余额
     */
    private double enableInvestAmount;

    /**
     * 总收益
     */
    private double totalInterest;

    /**
     * 总资产
     */
    private double totalAmount;
    /**
     * 冻结资金
     */
    private double freezeAmount;
    /**
     * 可用余额
     */
    private double availableAmount;
    /**
     * 投资总额
     */
    private double investAmount;
    /**
     * 借款总额
     */
    private double borrowAmount;
    /**
     * 已借款总额
     */
    private double loanAmount;
    /**
     * 待还款总额
     */
    private double unrepaymentAmount;
    /**
     * 待收款总额
     */
    private double unincomeAmount;
    /**
     * 累计还款总额
     */
    private double repaymentAmount;
    /**
     * 累计收益总额
     */
    private double incomeAmount;

    /**
     * Amounts are binary doubles, so a decimal such as 0.1 is stored only approximately, and
     * adding such values can leave small rounding remainders.
     */
    public double getIncomeInterest() {
        return incomeInterest;
    }

    /**
     * Each setter stores the value unchanged, with no rounding or range check.
     */
    public void setIncomeInterest(double incomeInterest) {
        this.incomeInterest = incomeInterest;
    }

    public double getUnIncomeInterest() {
        return unIncomeInterest;
    }

    public void setUnIncomeInterest(double unIncomeInterest) {
        this.unIncomeInterest = unIncomeInterest;
    }

    public double getRewardIncome() {
        return rewardIncome;
    }

    public void setRewardIncome(double rewardIncome) {
        this.rewardIncome = rewardIncome;
    }

    public double getEnableInvestAmount() {
        return enableInvestAmount;
    }

    public void setEnableInvestAmount(double enableInvestAmount) {
        this.enableInvestAmount = enableInvestAmount;
    }

    public double getTotalInterest() {
        return totalInterest;
    }

    public void setTotalInterest(double totalInterest) {
        this.totalInterest = totalInterest;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(double freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public double getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public double getInvestAmount() {
        return investAmount;
    }

    public void setInvestAmount(double investAmount) {
        this.investAmount = investAmount;
    }

    public double getBorrowAmount() {
        return borrowAmount;
    }

    public void setBorrowAmount(double borrowAmount) {
        this.borrowAmount = borrowAmount;
    }

    public double getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public double getUnrepaymentAmount() {
        return unrepaymentAmount;
    }

    public void setUnrepaymentAmount(double unrepaymentAmount) {
        this.unrepaymentAmount = unrepaymentAmount;
    }

    public double getUnincomeAmount() {
        return unincomeAmount;
    }

    public void setUnincomeAmount(double unincomeAmount) {
        this.unincomeAmount = unincomeAmount;
    }

    public double getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(double repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public double getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(double incomeAmount) {
        this.incomeAmount = incomeAmount;
    }
}
