/*
 * Completes personal info using the user id and an int bank card id.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//完善个人信息
public class PerfectReq extends BaseReq implements Serializable {

    public String userId;//当前用户id
    public int bankCardId;//银行卡id
}
