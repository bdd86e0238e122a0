/*
 * Request bean sending one mobile phone number for the existence check.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class IsPhoneExistReq extends BaseReq implements Serializable {
    public String mobilePhone;

}
