/*
 * Request bean sending the user id along with two callback strings, one for account and one for
 * transfer.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class MeFinancialH5Req extends BaseReq implements Serializable {

    public String userId;
    public String account_callback;
    public String transfer_callback;
}
