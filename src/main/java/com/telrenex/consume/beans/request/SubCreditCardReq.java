/*
 * Request carrying the credit card data as one string, lnCreditCardInfo.
 */
package com.telrenex.consume.beans.request;

public class SubCreditCardReq extends BaseReq {
    public String lnCreditCardInfo;
}
