/*
 * Request bean sending the user id for the recent income lookup.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetRecentlyIncomeReq extends BaseReq implements Serializable {
    public String userId;
}
