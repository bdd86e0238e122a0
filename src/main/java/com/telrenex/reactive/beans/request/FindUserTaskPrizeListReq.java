/*
 * Request whose only own field is one user ID string.
 */
package com.telrenex.reactive.beans.request;

import com.telrenex.app.beans.request.BaseReq;

public class FindUserTaskPrizeListReq extends BaseReq {
    public String userId;  //用户ID
}
