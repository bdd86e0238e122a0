/*
 * Request fields for a recommended borrow list, filtered by type and amount.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindRecommendBorrowListReq extends BaseReq implements Serializable {
    public String type;
    public String amount;
}
