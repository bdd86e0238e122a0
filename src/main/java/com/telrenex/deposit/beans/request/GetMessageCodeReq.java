/*
 * function is sent as a field named function, beside the user and the phone number.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管短信验证码 (message/app/sendSortMessageOnOne)
 */
public class GetMessageCodeReq extends BaseReq {
    public String userId;
    public String mobilePhone;
    public String function;
}
