/*
 * Request bean sending the current user id for the fn card query.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FundCardReq extends BaseReq implements Serializable {
    public String userId;//当前用户id
}
