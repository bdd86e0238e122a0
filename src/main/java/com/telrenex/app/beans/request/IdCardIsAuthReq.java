/*
 * Sends one ID card string, and declares no Serializable, unlike most siblings.
 */
package com.telrenex.app.beans.request;

public class IdCardIsAuthReq extends BaseReq {

    public String idCard;
}
