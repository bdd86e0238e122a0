/*
 * Request bean with one platform type, kept as a string rather than an int.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class CheckVersionReq extends BaseReq implements Serializable{

	/**
	 *{
		type: 1
		}   
	 */
	public String type;//1，代表Android平台，2，iOS平台，3,    wap站
}
