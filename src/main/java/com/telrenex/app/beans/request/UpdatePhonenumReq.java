/*
 * Request pairing a userId with the newMobile number to store.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class UpdatePhonenumReq extends BaseReq implements Serializable {


    public String userId;//用户id
    public String newMobile;//新手机号


}
