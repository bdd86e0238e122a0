/*
 * Fixed-term product base info. Data holds a status result and msg, several descriptive strings,
 * and a list of AgreementList entries that each name an agreement with its link.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * Function:定期理财基础资料
 */
public class FinanceBaseResp extends BaseResp {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg 
				+ " result: " + result 
				+ " data: " + data;
	}

	public class Data implements Serializable {
		public String result;//	操作结果状态(1成功；0失败,请尝试一下)
		public String msg;//	业务状态描述（获取产品基础资料的时候才有）
		public String zzbExplain;//	中资宝描述
		public String redeemtype;//	赎回方式
		public String introduce;//	产品介绍
		public String investscope;//	投资范围
		public List<AgreementList> agreementList;

		/**
		 * A non-static inner class of Data, so each entry needs an enclosing Data instance when
		 * built directly.
		 */
		public class AgreementList implements Serializable{
			public String name;//	协议名称
			public String url;//	协议链接地址
		}


	}
}
