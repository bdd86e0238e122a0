/*
 * Request holding only a userId, the same shape as SumWithDrawReq.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class SumRechargeReq extends BaseReq implements Serializable {

    public String userId;

}
