/*
 * Loan eligibility check request carrying only the user id as a string.
 */
package com.telrenex.consume.beans.request;

/**
 * 判断用户是否可借款
 */

public class JudgeIfCanApplyLoanReq extends com.telrenex.app.beans.request.BaseReq {
    public String userId;
}
