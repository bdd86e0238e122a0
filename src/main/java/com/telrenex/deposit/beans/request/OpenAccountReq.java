/*
 * Ten string fields carry the holder's identity, card and client details; a bean field named ref
 * is replaced by the common ref field whenever the app provides one.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管开户 (userAccount/openAccount)
 */
public class OpenAccountReq extends BaseReq {
    public String userId;
    public String realName;
    public String idCard;
    public String obligatePhoneNo;
    public String cardNo;
    public String tid;
    public String clientType;
    public String ref;
    public String bankName;
    public String bankCode;
}
