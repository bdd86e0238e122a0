package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 基金收藏 实体类
 */
public class FundCollectionInfo implements Serializable {
    public String fundStatus;//基金状态
    public String fnFundId;//ID
    public String fundName;//名称
    public String fundAbbrev;//简称
    public String fundNo;//基金编号
    public String fundType;//基金类型
    public String fundNav;//净值
    public Double profit10k;//万份收益
    public Double rate7day;//七日年化
    public Double rateThisyear;//今年以来
    public Double rateYear;//一年收益
    public Double showRate;//展示的收益率
    public String showRateTitle; //展示的收益率标题
    public String showMinSubscript; //展示的起购金额
}
