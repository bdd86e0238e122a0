/*
 * Request bean with crash info text and an int source code.
 */
package com.telrenex.app.beans.request;

public class CrashUploadReq extends BaseReq {
	public String info;
	public int source;//1,android;2,ios;3,wap
}
