/*
 * Request bean sending the user id for the financial info lookup.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class MeFinancialInfoReq  extends BaseReq implements Serializable {
    public String userId;
}
