/*
 * Pages through claim-transfer records. Data carries msg, result, a list and totalRow, and each
 * row has a long transDate plus string amounts.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/*
 * 获取债权转让记录
 */
public class MeTransferRecordResp extends BaseResp implements Serializable {

	public class Data implements Serializable {
		/**
		 * transAmt and balance are strings, while transDate is a long with no unit stated here.
		 */
		public class MeTransferRecordInfo implements Serializable {
			/** 结果状态 */
			public String transStatus;
			/** 金额 */
			public String transAmt;
			/** 交易日期 */
			public long transDate;
			/** 标题 */
			public String title;
			/** 编号 */
			public String id;
			/** 余额 */
			public String balance;
		}
		/** 错误信息 */
		public String msg;
		/** 债权转让记录信息 */
		public List<MeTransferRecordInfo> list;
		/** 记录总条目 */
		public int totalRow;
		/** 操作结果：0：操作成功，1：失败，2：账号被锁，3：未登录 */
		public String result;
	}

	/**
	 * A null data prints as "null" in toString below.
	 */
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}
