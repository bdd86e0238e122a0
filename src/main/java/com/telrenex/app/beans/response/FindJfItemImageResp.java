/*
 * Holds an item-image reply whose Data is just a list of strings; toString shows Data only in the
 * default Object form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询积分商品图片
 */
public class FindJfItemImageResp extends BaseResp {
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}

	public class Data implements Serializable {
		public ArrayList<String> list;
	}

}
