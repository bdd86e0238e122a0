package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 安心理财实体
 */
public class WorryFreeFinanceInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Int id that is passed along when opening this item's page.
     */
    public int borrowSetId;//此标ID，供跳转携带的参数
    public String borrowSetName;//安心名字
    /**
     * Boxed Doubles, which may be null.
     */
    public Double planAmount;// 预约标投资金额
    public Double investedAmount;// 已投资金额
    public Double investPercent;// 百分比
    public int investPercentInt;//百分比 整数
    public double annualRate;// 年化率
    public String loanPeriod;//借款周期
    public double residualAmount;// 剩余可投金额
    public int status;//标的状态(绿色 售罄 非在预约投标期状态（售罄）)
    public String markWords;//标记语
    /**
     * Start of the booking window, in epoch milliseconds.
     */
    public long startTime;// 预约投标时间（毫秒）


}
