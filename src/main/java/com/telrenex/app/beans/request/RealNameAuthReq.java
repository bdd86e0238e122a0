/*
 * Request bean sending the ID card number and real name for authentication.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//实名认证（FN）
public class RealNameAuthReq extends BaseReq implements Serializable {
    public String idCard;
    public String realname;
}
