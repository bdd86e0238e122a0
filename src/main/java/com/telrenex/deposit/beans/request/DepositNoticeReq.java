/*
 * Sends only the user id whose deposit-notice popup is asked for.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管公告弹窗 (webLogin/showPopUp)
 */
public class DepositNoticeReq extends BaseReq {
    public String userId;
}
