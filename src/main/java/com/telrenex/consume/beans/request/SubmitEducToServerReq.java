/*
 * Request carrying the borrower's education info as one required string.
 */
package com.telrenex.consume.beans.request;

public class SubmitEducToServerReq extends BaseReq {

    public String lnBorrowerEducationInfo;//      String  必填     借款人学历信息
}
