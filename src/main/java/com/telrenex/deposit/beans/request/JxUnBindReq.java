/*
 * Names the user and the card number to unbind, both sent as text.
 */
package com.telrenex.deposit.beans.request;

import com.telrenex.app.beans.request.BaseReq;

/**
 * 存管解绑银行卡 (bankCard/removeBindUserCard)
 */
public class JxUnBindReq extends BaseReq {
    public String userId;
    public String cardNo;
}
