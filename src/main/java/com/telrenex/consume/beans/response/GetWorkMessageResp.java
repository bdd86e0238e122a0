/*
 * Work info reply; data wraps a result, message and a WorkMessage bean from the beans.bean
 * package.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.consume.beans.bean.WorkMessage;

import java.io.Serializable;

public class GetWorkMessageResp extends BaseResp implements Serializable{

	public Data data;

	public class Data implements Serializable{
		public String result;
		public String msg;
		public WorkMessage lnWorkInfo;
	}

}
