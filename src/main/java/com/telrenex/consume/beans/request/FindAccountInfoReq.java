/*
 * Repayment account lookup request carrying the required user id as an int.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

/**
 * 还款账户
 */

public class FindAccountInfoReq extends com.telrenex.app.beans.request.BaseReq implements Serializable{
    public int userId;//用户 id（必填）
}
