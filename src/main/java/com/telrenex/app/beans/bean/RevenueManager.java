/*
 * Holds one investment's earnings record. The constructor runs CheckNullPointer, which gives
 * investCreateTime, annualRate and interestAmount non-null defaults, and only those three fields
 * have getters and setters. The other Double fields stay null until set, so unboxing them into
 * double throws NullPointerException.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 描述:收益Bean
 */
public class RevenueManager implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable after compatible field changes.
     */
    public static final long serialVersionUID = 1L;

    /**
     * 投资时间
     */
    public String investCreateTime;
    /**
     * 投资ID
     */
    public String investId;
    /**
     * 标的ID
     */
    public String borrowId;
    /**
     * 标的状态 (1 初始 3 已发标 7 还款中 21 已还款 12 复审中）
     */
    public int borrowStatus;
    /**
     * 投资金额
     */
    public Double investAmount;
    /**
     * 赎回金额
     */
    public Double redemptionAmount;
    /**
     * 手续费
     */
    public Double feeAmount;
    /**
     * 年化率
     */
    public Double annualRate;
    /**
     * 收益日
     */
    public String incomeDeadline;
    /**
     * 赎回类型
     */
    public int redemptionType;
    /**
     * 总收益(收益总额)
     */
    public Double totalIncome;
    /**
     * 利息(收益金额)
     */
    public Double interestAmount;
    /**
     * 日收益
     */
    public Double dayIncome;

    public RevenueManager() {
        CheckNullPointer();
    }

    /**
     * Can be called again after fields are set from outside; it replaces only nulls, so an
     * existing value such as an annualRate of 0.05 stays as it is.
     */
    public void CheckNullPointer() {
        if (investCreateTime == null) {
            investCreateTime = "";
        }
        if (annualRate == null) {
            annualRate = 0.0;
        }
        if (interestAmount == null) {
            interestAmount = 0.0;
        }
    }

    public String getInvestCreateTime() {
        return investCreateTime;
    }

    public void setInvestCreateTime(String investCreateTime) {
        this.investCreateTime = investCreateTime;
    }

    public Double getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(Double annualRate) {
        this.annualRate = annualRate;
    }

    public Double getInterestAmount() {
        return interestAmount;
    }

    public void setInterestAmount(Double interestAmount) {
        this.interestAmount = interestAmount;
    }
}
