package com.telrenex.app.beans.request;

import java.io.Serializable;

public class WorryFreeFinanceReq extends BaseReq implements Serializable {

	public String userId;//用户id
	public int pageNo;//页码
	public int pageSize;//每页条数
	/**
	 * Pairs a key with a direction, for example amount desc or period asc.
	 */
	public String order;// 排序规则【金额: amount 期限: period】降序: desc 升序: asc
	
}
