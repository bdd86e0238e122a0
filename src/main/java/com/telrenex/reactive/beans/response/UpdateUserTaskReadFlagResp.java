package com.telrenex.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

/**
 * Reply to task/updateUserTaskReadFlag (a task marked as read); the caller reads nothing of it.
 */
public class UpdateUserTaskReadFlagResp extends BaseResp {
}
