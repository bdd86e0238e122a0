/*
 * Serializable through BaseReq; holds a version string and an int type that defaults to 0.
 */
package com.telrenex.app.beans.request;

public class ApkVersionReq extends BaseReq {
	public String versionNum;
	public int type;
}
