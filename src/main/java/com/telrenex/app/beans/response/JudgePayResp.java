/*
 * Reports which payment channels are switched on. Data holds a result and a list of Info entries
 * that pair a channel id with an on/off value.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * 是否开启富友，通联支付与id的对应关系
 */
public class JudgePayResp extends BaseResp {

	public class Data implements Serializable {
		/** 错误信息 */
		public String msg;
		/** 操作结果 0：成功，1：失败 */
		public String result;
		/**
		 * Iterate the list and match on id to find a channel's value.
		 */
		public ArrayList<Info> list;
	}

	/**
	 * Info is nested in the outer class, not in Data, so both inner types share the outer
	 * instance.
	 */
	public class Info implements Serializable {
		//2、是否开启富友支付(2表示未开启，1表示开启)
		//3、是否开启通联支付(2表示未开启，1表示开启状态)
		public String name;
		//1、开启富友支付   2、开启通联支付
		public int id;
		//2:未开启
		public int value;
	}

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: " + errorMsg + " result: " + result + " data: "
				+ data;
	}
}
