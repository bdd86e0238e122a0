/*
 * Request holding only a userId, the same shape as SumRechargeReq.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class SumWithDrawReq extends BaseReq implements Serializable {
    public String userId;


}
