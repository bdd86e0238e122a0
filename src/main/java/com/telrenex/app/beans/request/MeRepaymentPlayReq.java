/*
 * Request bean naming the depository and borrow ids for the repayment plan.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class MeRepaymentPlayReq extends BaseReq implements Serializable {

    public String depositoryId;
    public String borrowId;
}
