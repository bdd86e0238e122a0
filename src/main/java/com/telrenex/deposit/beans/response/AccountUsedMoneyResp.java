/*
 * Response bean holding a paged list of AccountUsedMoneyInfo entries with amount strings and a
 * timestamp; toString prints the inherited status fields and the payload.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.deposit.beans.bean.AccountUsedMoneyInfo;

import java.io.Serializable;
import java.util.List;

public class AccountUsedMoneyResp extends BaseResp {

    public Data data;

    public class Data implements Serializable {

        public int totalRow;
        public String availableAmount;
        public String monthInvestAmount;
        public List<AccountUsedMoneyInfo> list;
        /**
         * Stored as a long, unlike the String amount fields above.
         */
        public long nowTime;

    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}
