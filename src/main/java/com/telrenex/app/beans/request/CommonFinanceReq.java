package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * req: { type: "iOSHomeBorrowListPagerRt", borrowType:"", pageNo:"页号",
 * pageSize:"页大小", order:"排序类型，见上面的注释", userId:"用户userId" }
 * 
 * resp: { code: "返回代码", message: "access", success: "200", result:
 * {pageNo:"页号", pageSize:"页大小", data:{ borrowList: [ {
 * annualizedRateRt:"年化收益(string格式百分比，例如6.2%)", originalRateRt:"有兑换券收益加成下原来的收益",
 * amountRt:"投标金额", average:"平均的标圾额(string格式百分比，例如5.6%)",
 * borrowCanUseVo:这里就按照借款列表接口的格式即可
 * 
 * state:"标的状态码(意义与下面的description对应)", description:"标的状态描述", source:"标的的标识", } ] } }
 * }
 * 
 * user["order"] == "" || user["order"] == "borrow.amount" ||
 * user["order"]=="borrow.annualizedRate"||user["order"]=="borrow.loanPeriod"
 * 
 */
public class CommonFinanceReq extends BaseReq implements Serializable{

	/**
	 * borrowType and the paging fields are ints, so unset values go out as 0.
	 */
	public int borrowType;
	/**
	 * order may be empty, borrow.amount, borrow.annualizedRate or borrow.loanPeriod.
	 */
	public String order;
	/**
	 * pageNo and pageSize page the borrowList in the response.
	 */
	public int pageNo;
	public int pageSize;
	public String userId;
	
}
