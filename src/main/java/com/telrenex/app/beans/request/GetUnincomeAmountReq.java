/*
 * Request bean sending an investment id and an amount, both as strings.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetUnincomeAmountReq extends BaseReq implements Serializable {
    public String investId;
    public String amount;
}
