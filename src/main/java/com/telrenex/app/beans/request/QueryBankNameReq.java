/*
 * Request bean sending a card number string to look up the bank name.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class QueryBankNameReq extends BaseReq implements Serializable {
    public String backCardNo;//卡号
}
