/*
 * Credit record response whose data pairs one CreditRecord with a note string. Both the outer
 * class and Data carry their own version id.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class UserCreditRecordResp extends BaseResp {
    private static final long serialVersionUID = 1L;

    public Data data;

    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        public CreditRecord creditRecord;

        public String note;

    }

    @Override public String toString() {
        return
                " errorMsg: " + errorMsg +
                " result: " + result +
                " data: " + data;
    }
}
