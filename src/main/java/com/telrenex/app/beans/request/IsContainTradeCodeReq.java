/*
 * Request bean sending one userId string for the trade code check.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class IsContainTradeCodeReq extends BaseReq implements Serializable {
    public String userId;//	登录用户名称	string
}
