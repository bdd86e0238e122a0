/*
 * Holds the province-and-city reply for fund account opening: a two-level map from an outer string
 * key to an inner map of string keys to Integer values.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.Map;

/**
 * 查询基金开户省份城市 response
 */
public class FindFundcardCityResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {

		public String msg;

		public int result;

		/**
		 * Map.get returns null for a missing key at either level, so a lookup chain must check the
		 * outer result before reading the inner map.
		 */
		public Map<String, Map<String, Integer>> provenceCity;

		public class City implements Serializable {

			public Map<String, Object> citiesInfo;
		}
	}

}
