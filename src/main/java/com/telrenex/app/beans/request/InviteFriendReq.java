/*
 * Request bean pairing the user id with a phone number to invite.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class InviteFriendReq extends BaseReq implements Serializable {

    public String userId;
    public String mobilePhone;	//	手机号码
}
