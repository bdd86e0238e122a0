/*
 * Request bean sending the current user id to look up the user type.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetUserTypeReq extends BaseReq implements Serializable {


    /**
     * 当前用户端id
     */
    public String userId;
}
