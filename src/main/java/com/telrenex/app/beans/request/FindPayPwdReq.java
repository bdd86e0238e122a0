/*
 * Carries user id, ID number, new pay password and an isEncode flag.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindPayPwdReq extends BaseReq implements Serializable {
    public String userId;
    public String IDNo;
    public String payPassword;
    public int isEncode;
}
