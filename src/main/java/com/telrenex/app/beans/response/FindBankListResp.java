/*
 * Holds the reply to a bank-list query: the inherited errorMsg and result plus a list of Data
 * entries, one per bank, each made only of string fields.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询银行列表 response
 */
public class FindBankListResp extends BaseResp implements Serializable {

	/**
	 * When the list is empty toString prints [] for it, and null when it was never set; each
	 * element prints in the default Object form because Data has no toString.
	 */
	public ArrayList<Data> data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {

		/**
		 * singleLimit, dayLimit and monthLimit are all strings, so any numeric comparison against
		 * them needs parsing first.
		 */
		public String singleLimit;

		public String reservedFieldV2;

		public String createById;

		public String reservedFieldV1;

		public String updateByName;

		public String bankName;

		public String createByName;

		public String partnetNo;

		public String updateById;

		public String monthLimit;

		public String reservedFieldV5;

		public String reservedFieldV4;

		public String reservedFieldV3;

		public String fnPartnerBankId;

		public String dayLimit;

		public String updateTime;

		public String bankAbbrev;

		public String bankCode;
	}
}
