/*
 * Request pairing a userId with a new email string.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class UpdateUserByEmailReq extends BaseReq implements Serializable {


    public String userId;//用户ID
    public String email;//邮箱


}
