/*
 * Request bean carrying only the user id whose info is requested.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindUserInfoReq extends BaseReq implements Serializable {
    public String userId;//用户id
}
