package com.telrenex.app.beans.request;

import java.io.Serializable;

/**
 * Carries the client platform, its version and an amount, all as strings, so an unset field stays
 * null rather than 0.
 */
public class SaveUserReq extends BaseReq implements Serializable {

    public String type;//(String) (类型【1:iOS;2:Android】)
	public String versionNum;//(String) 当前版本号
    public String amount;//(String) 投资/承接金额
}
