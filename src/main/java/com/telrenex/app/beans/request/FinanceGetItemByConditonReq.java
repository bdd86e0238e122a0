package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * { type: "getItemByConditon", amount:"可用红包金额", annualRate:"收益率",
 * loanPeriod:"投资期限", order:"排序类型", pageNo:"页码", pageSize:"页大小", userId:"用户id"
 * 
 * resp: { code: "返回代码", message: "access", success: "200", result: {
 * pageNo:"页码", pageSize:"页大小", data:{ allItem: [ { amountInterest:"收益金额",
 * amountIsRt:"用了平台优惠券的总收益", amountRt:"带利息总金额",
 * annualizedRateRt:"年化收益率(string格式百分比，例如6.2%)", borrow:{ 这个和标列表的标详细信息格式一样即可 },
 * borrowDescription:"标的描述", borrowId:"标id", borrowName:"标名称",
 * borrowNo:"排号(这里和借款列表大不一样，按照条件排号的就是列表顺序)", borrowService:"服务费(string格式百分比)",
 * borrowState: "此标状态码(与下面的borrowStateDescription对应)", borrowStateDescription:"此标状态描述",
 * borrowTypes:"标的类型码(不需要)", cessionFlag:"债转可否标记", description:"描述", goVsName:"投向",
 * hasVouch: "true/false/other(标的担保标志.1-true,-1-false,其他-other)", entName:"借款人名称",
 * isFirst: "true/false(新手标)", isHoliday: "true/false(节日标)", loanType: "期限类型 1:月; 2:天",
 * originalRate:""(原收益率数值(浮点数) 用于前端判断是否有吹牛逼的分支) repayType:"还款方式",
 * returnVouch: 押金回报返现标, showSchedule:"是否显示进度条", state:"状态编码", varietyWay:"债权类型"
 * } ],
 * 
 * machineData: [{ 和allItem格式一样就行 }] } } }
 * 
 */
public class FinanceGetItemByConditonReq extends BaseReq implements Serializable{

	/**
	 * Each filter is taken from the findConditionList options; amount is the usable red-packet
	 * amount.
	 */
	public double amount;
	public double annualRate;
	public int loanPeriod;
	/**
	 * order matches the names in findConditionList: 0 overall, 1 yield, 2 term.
	 */
	public int order;
	/**
	 * Primitive fields, so unset filters go out as 0 or 0.0 and are not absent.
	 */
	public int pageNo;
	public int pageSize;
}
