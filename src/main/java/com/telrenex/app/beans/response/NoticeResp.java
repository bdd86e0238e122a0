/*
 * Carries a single notice: Data holds its id, type, title, content and target device type and
 * version, plus result and msg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class NoticeResp extends BaseResp {
	
	 public Data data;
	 public class Data implements Serializable{
		 public String result;
		 public String msg;
		 public String id;
		 public String noticeType;
		 public String title;
		 public String content;
		 public String deviceType;
		 public String deviceVersion;
	 }
	 
	 @Override
	 public String toString() {
	 	return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
	 }
}
