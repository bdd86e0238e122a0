/*
 * Request whose only own field is one user-task identifier string.
 */
package com.telrenex.reactive.beans.request;

import com.telrenex.app.beans.request.BaseReq;

public class UpdateUserTaskReadFlagReq extends BaseReq {
    public String userTaskId;  //任务
}
