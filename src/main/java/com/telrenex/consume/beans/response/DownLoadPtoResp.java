/*
 * Download reply carrying the file content as Base64 text, plus result and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DownLoadPtoResp extends BaseResp{

	public Data data;
	public static class Data implements Serializable{
		public String result;
		public String msg;
		public String base64Code;
	}
}
