/*
 * Request with platform type and current version strings, the same first two fields that
 * SaveUserReq declares.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class UpdateMsgReq extends BaseReq implements Serializable {

    public String type;//(String) (类型【1:iOS;2:Android】)
	public String versionNum;//(String) 当前版本号
}
