/*
 * Holds one fund transaction, with most values stored as text beside a display-name twin, such as
 * tranType with tranTypeName and tranAmount with tranAmountName. limit and startIndex mark a page
 * of results, one held as an int and the other as a String.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 交易详情
 */
public class TransDetails implements Serializable {

    public String fundName;
    public String fundId;
    public String fundTypeName;
    public String tranShares;
    public String tranSharesName;
    public String transCTimeLong;
    public String transUTimeLong;
    public String redeemStatus;
    public String tranStatus;
    public String tranStatusName;
    public String tranType; // '交易类型 1、认购 2、申购 3、转换/赎回 4、分红',
    public String tranTypeName;
    public String tranAmount;
    public String tranAmountName;
    public String tranFee;
    public String tranFeeName;
    public String transCtime;
    public String transUtime;
    public int limit; //---查询的条数
    public String startIndex;   //	--查询的位置

}
