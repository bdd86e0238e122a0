package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindConditionListReq extends BaseReq implements Serializable {

	/**
	 * { type: "findConditionList" }
	 * 
	 * { code: "返回代码", message: "access", success: "200", result: { data: { amount:
	 * [ {description:"0-10", name:"0-10"}, {description:"10-20",
	 * name:"10-20"}, ], loanPeriod: [ {description:"1-3月", name:"1-3月"},
	 * {description:"3-6月", name:"3-6月"}, ], order: [ {description:"综合",
	 * name:"0"}, {description:"收益率", name:"1"}, {description:"期限", name:"2"} ], rate:
	 * [ {description:"6.0-7.0", name:"6.0-7.0"}, {description:"7.0-8.0",
	 * name:"7.0-8.0"}, ] }
	 */

	public String type;
}
