/*
 * Request whose only own field is the user ID, held as a string.
 */
package com.telrenex.reactive.beans.request;

import com.telrenex.app.beans.request.BaseReq;

public class SaveUserTaskPrizesReq extends BaseReq {
    public String userId;  //用户ID
}
