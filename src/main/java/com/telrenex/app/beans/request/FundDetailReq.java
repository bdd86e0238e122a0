/*
 * Request bean naming one fn combination by id to fetch its detail.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FundDetailReq extends BaseReq implements Serializable {
    public String fnFundId;//fn组合id
}
