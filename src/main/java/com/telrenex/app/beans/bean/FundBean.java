/*
 * Holds one fund's details as public fields, and each field also has a getter and setter pair that
 * only reads or writes it. Nothing computes, validates or converts. A few values (fundNav,
 * profit10k, rate7day, rateThisyear, rateYear, shareScale, showRate) are doubles that default to
 * 0.0, two status codes are ints defaulting to 0, and the rest are Strings that stay null until
 * set. No method depends on another, so calls can come in any order. Java serialization works
 * because String, double and int fields are all serializable.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 描述:基金详情Bean
 */
public class FundBean implements Serializable{

    /** 基金ID 唯一标识 **/
    public String fnFundId;

    /** 基金编号 **/
    public String fundNo;

    /** 基金代码 **/
    public String fundCode;

    /** 基金名称 **/
    public String fundName;

    /** 基金简称 **/
    public String fundAbbrev;

    /** 基金简拼 **/
    public String cnInitials;

    /** 基金类型 **/
    public String fundType;

    /** 投资类型 **/
    public String investType;

    /** 创建时间 **/
    public String createTime;

    /** 更新时间 **/
    public String updateTime;

    /** 成立日期 **/
    public String officeDate;

    /** 基金经理 **/
    public String fundManager;

    /** 基金公司 **/
    public String fundCorporation;

    /** 基金风格 **/
    public String investStyle;

    /** 投资目标 **/
    public String investTarget;

    /** 投资地区 **/
    public String investArea;

    /** 基金净值 **/
    public double fundNav;

    /** 规模 **/
    public String marketValue;

    /** 万份收益 **/
    public double profit10k;

    /** 当年涨幅 **/
    public double rateThisyear;

    /** 成立至今收益 **/
    public String rateGrowth;

    /** 7日年化 **/
    public double rate7day;

    /** 月度收益率 **/
    public String rateMonth;

    /** 季度收益率 **/
    public String rateSeason;

    /** 半年收益率 **/
    public String rateHalfyear;

    /** 年度收益率 **/
    public double rateYear;

    /** 两年收益率 **/
    public String rate2year;

    /** 三年收益率 **/
    public String rate3year;

    /** 四年收益率 **/
    public String rate4year;

    /** 五年收益率 **/
    public String rate5year;

    /** 发行机构（agent_bankname） **/
    public String agentBankname;

    /** 最小申购金额 **/
    public String minAddition;

    /** 最小赎回份额 **/
    public String minRedeem;

    /** 最小持仓份额 **/
    public String minHold;

    /** 基金简介 **/
    public String managerIntro;

    /** 管理费 **/
    public String manageFee;

    /** 委托费 **/
    public String delegateFee;

    /** 费率折扣 **/
    public String feeWay;

    /** 交易天数 **/
    public String cashDay;

    /** 最大申购限额 **/
    public String maxSumlimit;

    /**
     * A double, so an absent scale reads 0.0 and cannot be told from a true zero, unlike
     * marketValue, which stays a String and reads null when absent.
     */
    public double shareScale;// 份额规模

    /**
     * Kept as raw text; nothing here parses it, so any date format the source supplies passes
     * through unchanged.
     */
    public String calDate;//收益更新时间

    /**
     * An int code that is 0 when never set; this class gives the codes no meaning, so callers
     * decide what each number stands for.
     */
    public int redeemStatus;// 赎回状态
    /**
     * Same rules as redeemStatus: an int defaulting to 0, with no check on its value.
     */
    public int purchaseStatus;// 申购状态
    /**
     * Text for the displayed minimum purchase, held apart from minAddition; nothing here derives
     * one from the other.
     */
    public String showMinSubscript;// 展示的起购金额

    /**
     * 展示的收益率
     */
    public double showRate;
    /**
     * Set independently of showRate; nothing links the title to the number, so change both
     * together when changing what is shown.
     */
    public String showRateTitle;

    /**
     * Returns the raw double with no rounding or percent formatting; 0.0 when never set.
     */
    public double getShowRate() {
        return showRate;
    }

    /**
     * Stores the value as given, with no range check, so negatives or NaN are kept.
     */
    public void setShowRate(double showRate) {
        this.showRate = showRate;
    }

    public String getShowRateTitle() {
        return showRateTitle;
    }

    public void setShowRateTitle(String showRateTitle) {
        this.showRateTitle = showRateTitle;
    }

    /**
     * The field is public, so this getter and direct field access return the same value; neither
     * path copies or validates.
     */
    public String getInvestType() {
        return investType;
    }

    public void setInvestType(String investType) {
        this.investType = investType;
    }

    /**
     * Returns null until an id is set; nothing here fills a default.
     */
    public String getFnFundId() {
        return fnFundId;
    }

    public void setFnFundId(String fnFundId) {
        this.fnFundId = fnFundId;
    }

    public String getFundNo() {
        return fundNo;
    }

    public void setFundNo(String fundNo) {
        this.fundNo = fundNo;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundAbbrev() {
        return fundAbbrev;
    }

    public void setFundAbbrev(String fundAbbrev) {
        this.fundAbbrev = fundAbbrev;
    }

    public String getCnInitials() {
        return cnInitials;
    }

    public void setCnInitials(String cnInitials) {
        this.cnInitials = cnInitials;
    }

    /**
     * Numeric like showRate, so it reads 0.0 when never set, while the String fields read null.
     */
    public double getFundNav() {
        return fundNav;
    }

    public void setFundNav(double fundNav) {
        this.fundNav = fundNav;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    /**
     * Returned as text; callers comparing an amount against this limit must parse it first, and a
     * null return means no value was set.
     */
    public String getMaxSumlimit() {
        return maxSumlimit;
    }

    public void setMaxSumlimit(String maxSumlimit) {
        this.maxSumlimit = maxSumlimit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCashDay() {
        return cashDay;
    }

    public void setCashDay(String cashDay) {
        this.cashDay = cashDay;
    }

    public String getFundManager() {
        return fundManager;
    }

    public void setFundManager(String fundManager) {
        this.fundManager = fundManager;
    }

    public String getManagerIntro() {
        return managerIntro;
    }

    public void setManagerIntro(String managerIntro) {
        this.managerIntro = managerIntro;
    }

    public String getOfficeDate() {
        return officeDate;
    }

    public void setOfficeDate(String officeDate) {
        this.officeDate = officeDate;
    }

    public String getFundCorporation() {
        return fundCorporation;
    }

    public void setFundCorporation(String fundCorporation) {
        this.fundCorporation = fundCorporation;
    }

    public String getAgentBankname() {
        return agentBankname;
    }

    public void setAgentBankname(String agentBankname) {
        this.agentBankname = agentBankname;
    }

    public double getShareScale() {
        return shareScale;
    }

    public void setShareScale(double shareScale) {
        this.shareScale = shareScale;
    }

    public String getInvestTarget() {
        return investTarget;
    }

    public void setInvestTarget(String investTarget) {
        this.investTarget = investTarget;
    }

    public String getInvestArea() {
        return investArea;
    }

    public void setInvestArea(String investArea) {
        this.investArea = investArea;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public int getRedeemStatus() {
        return redeemStatus;
    }

    public void setRedeemStatus(int redeemStatus) {
        this.redeemStatus = redeemStatus;
    }

    public String getShowMinSubscript() {
        return showMinSubscript;
    }

    public void setShowMinSubscript(String showMinSubscript) {
        this.showMinSubscript = showMinSubscript;
    }

    public String getMinAddition() {
        return minAddition;
    }

    public void setMinAddition(String minAddition) {
        this.minAddition = minAddition;
    }

    public String getMinRedeem() {
        return minRedeem;
    }

    public void setMinRedeem(String minRedeem) {
        this.minRedeem = minRedeem;
    }

    public String getMinHold() {
        return minHold;
    }

    public void setMinHold(String minHold) {
        this.minHold = minHold;
    }

    public String getManageFee() {
        return manageFee;
    }

    public void setManageFee(String manageFee) {
        this.manageFee = manageFee;
    }

    public String getDelegateFee() {
        return delegateFee;
    }

    public void setDelegateFee(String delegateFee) {
        this.delegateFee = delegateFee;
    }

    public String getFeeWay() {
        return feeWay;
    }

    public void setFeeWay(String feeWay) {
        this.feeWay = feeWay;
    }

    /**
     * Text, while rateYear and rateThisyear are doubles, so growth figures need parsing before any
     * arithmetic with them.
     */
    public String getRateGrowth() {
        return rateGrowth;
    }

    public void setRateGrowth(String rateGrowth) {
        this.rateGrowth = rateGrowth;
    }

    /**
     * Raw double as stored, for example 1.25 stays 1.25; no scaling from ten thousand units down
     * to one happens here.
     */
    public double getProfit10k() {
        return profit10k;
    }

    public void setProfit10k(double profit10k) {
        this.profit10k = profit10k;
    }

    /**
     * Returned exactly as stored; nothing here converts between fraction and percent, so the
     * meaning of a value like 2.5 depends on the source.
     */
    public double getRate7day() {
        return rate7day;
    }

    public void setRate7day(double rate7day) {
        this.rate7day = rate7day;
    }

    public String getCalDate() {
        return calDate;
    }

    public void setCalDate(String calDate) {
        this.calDate = calDate;
    }

    public double getRateThisyear() {
        return rateThisyear;
    }

    public void setRateThisyear(double rateThisyear) {
        this.rateThisyear = rateThisyear;
    }

    public String getRateMonth() {
        return rateMonth;
    }

    public void setRateMonth(String rateMonth) {
        this.rateMonth = rateMonth;
    }

    public String getRateSeason() {
        return rateSeason;
    }

    public void setRateSeason(String rateSeason) {
        this.rateSeason = rateSeason;
    }

    public String getRateHalfyear() {
        return rateHalfyear;
    }

    public void setRateHalfyear(String rateHalfyear) {
        this.rateHalfyear = rateHalfyear;
    }

    /**
     * A double, while the two- to five-year rates below are Strings, so code comparing periods
     * must convert one side.
     */
    public double getRateYear() {
        return rateYear;
    }

    public void setRateYear(double rateYear) {
        this.rateYear = rateYear;
    }

    /**
     * Stores the text untouched; an empty string and null are both accepted and kept as distinct
     * values.
     */
    public String getRate2year() {
        return rate2year;
    }

    public void setRate2year(String rate2year) {
        this.rate2year = rate2year;
    }

    public String getRate3year() {
        return rate3year;
    }

    public void setRate3year(String rate3year) {
        this.rate3year = rate3year;
    }

    public String getRate4year() {
        return rate4year;
    }

    public void setRate4year(String rate4year) {
        this.rate4year = rate4year;
    }

    public String getRate5year() {
        return rate5year;
    }

    public void setRate5year(String rate5year) {
        this.rate5year = rate5year;
    }

    /**
     * Plain text like createTime; ordering funds by these times needs parsing, since string order
     * only matches time order for fixed-width formats.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getInvestStyle() {
        return investStyle;
    }

    /**
     * Stores the reference as given, with no trimming or null check.
     */
    public void setInvestStyle(String investStyle) {
        this.investStyle = investStyle;
    }
}
