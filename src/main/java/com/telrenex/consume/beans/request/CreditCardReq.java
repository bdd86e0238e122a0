/*
 * Request carrying only a user id, as a string.
 */
package com.telrenex.consume.beans.request;

public class CreditCardReq extends BaseReq {
    public String userId;
}
