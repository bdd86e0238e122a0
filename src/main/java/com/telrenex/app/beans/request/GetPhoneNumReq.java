/*
 * Sends only a user name string for this count query.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

//当前手机号码实名认证通过的人数
public class GetPhoneNumReq extends BaseReq implements Serializable {

    public String userName;
}
