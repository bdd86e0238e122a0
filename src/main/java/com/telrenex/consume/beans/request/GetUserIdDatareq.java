/*
 * Request carrying only a user id string, built on the app-level BaseReq.
 */
package com.telrenex.consume.beans.request;

import java.io.Serializable;

public class GetUserIdDatareq extends com.telrenex.app.beans.request.BaseReq implements Serializable{

    public String userId;
}
