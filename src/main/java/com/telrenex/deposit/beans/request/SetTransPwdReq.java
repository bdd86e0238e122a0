/*
 * Carries only the user id; the bean itself holds no password field.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 设置存管交易密码 (userTransPwd/setTransPwd)
 */
public class SetTransPwdReq extends BaseReq {
    public String userId;
}
