/*
 * Carries what one list row needs about a loan: its ids, type and status, rates in several forms,
 * period, investment progress and the countdown to the start of investing. It holds no logic, and
 * being Serializable it can be handed whole to another screen.
 */
package com.telrenex.app.beans.response;

import java.io.Serializable;

/**
 * 理财产品列表项: one loan (标) of a finance list (FinanceResp.Data.list), as the list adapters
 * show it and the list screens open it.
 */
public class FinanceItem implements Serializable {
    public int id;                      // 标id (borrowId)
    public String userId;               // 借款人用户id
    public String depositoryId;         // 存管标id
    public int type;                    // 标类型, 7 时按新标打开详情
    public String borrowType;           // "2": 年化利率显示为 itselfRate + additionalRate
    public String title;                // 标题
    public int status;                  // 2 = 投资中
    public String factorFlag;           // "5": 显示可认购金额, 否则可投金额
    public long invest_start_time;      // 距开始投资的毫秒数, 倒计时逐秒减少
    public int investPercentInt;        // 投资进度百分比
    public double annualRate;           // 年化利率
    public double basicRate;            // 基础利率
    public String rateType;             // "1": 有浮动利率
    public String floatRate;            // 浮动利率
    public double itselfRate;           // 标本身利率
    public double additionalRate;       // 加息利率
    public String loanPeriod;           // 期限
    public int loanPeriodType;          // 0 = 月, 否则 天
    public String canInvestAmount;      // 可投金额

    /**
     * The only accessor; every other field is read and written directly.
     */
    public String getTitle() {
        return title;
    }
}
