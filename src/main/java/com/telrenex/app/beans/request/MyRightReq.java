/*
 * Request bean sending the logged-in user id for the rights query.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class MyRightReq  extends BaseReq implements Serializable {
    public String userId;//	所登录用户id

}
