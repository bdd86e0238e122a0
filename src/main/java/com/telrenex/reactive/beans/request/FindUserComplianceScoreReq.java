/*
 * Request whose only own field is a user ID, held as a string.
 */
package com.telrenex.reactive.beans.request;

import com.telrenex.app.beans.request.BaseReq;

public class FindUserComplianceScoreReq extends BaseReq {
    public String userId;  //用户ID
}
