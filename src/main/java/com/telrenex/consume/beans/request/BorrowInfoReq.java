/*
 * Request carrying the borrower info as one string, lnBorrowerInfo.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

public class BorrowInfoReq extends BaseReq implements Serializable{
    public String lnBorrowerInfo;

}
