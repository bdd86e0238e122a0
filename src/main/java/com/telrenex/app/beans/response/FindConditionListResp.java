/*
 * Holds a condition-list reply whose Data wraps a list of Product entries, each an int code and a
 * name.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindConditionListResp extends BaseResp implements Serializable {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	/**
	 * Static nested, so Data and Product can be created without an enclosing response instance.
	 */
	public static class Data implements Serializable {
		public String msg;
		public String result;
		public ArrayList<Product> list;

		public static class Product implements Serializable {
			public int code;
			public String name;
		}
	}

}
