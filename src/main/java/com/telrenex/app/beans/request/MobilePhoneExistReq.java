/*
 * Request bean sending a mobile number for the existence check.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class MobilePhoneExistReq extends BaseReq implements Serializable {

    public String mobilePhone;	//	手机号

}
