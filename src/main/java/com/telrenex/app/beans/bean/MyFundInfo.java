package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 我的基金详情页面(持有份额 持有收益 转入份额 等等相关字段)
 *
 */
public class MyFundInfo implements Serializable {
    public String fundNo;//基金编号
    public String fundName;//基金全称
    public String fundId;//基金id
    public String fundAbbrev;//基金简称
    public String fundTypeName;//基金类型名称
    public String fundType;//基金类型
    /**
     * Kept as a string code, not as an int.
     */
    public String redeemStatus;//赎回状态  0不可赎回 1赎回中 3可赎回中 4赎回暂停
    /**
     * Held shares times net value, e.g. 1000 shares at 1.25 gives 1250.
     */
    public double fundCost;//基金成本  //持有份额*基金净值
    public double fundShares;//持有份额
    public double fundNav;//基金净值
    public double profitYesterday;//昨日收益
    public double profit;//持有收益
    public double shareImconeRate;//七日年化
    public double assetsPurchase;//转入份额
    public double sharesRedemp;//转换份额
}
