/*
 * Holds the fund-id reply: a static nested Data with the fund id and fund name, both strings,
 * which can be created without an enclosing response.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询基金编号 response
 */
public class FindFundIdResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public static class Data implements Serializable {

		public String fundId;
		public String fundName;
	}
}
