/*
 * Same shape as the borrow-setting check: error fields from the base plus a Data with investFlag,
 * status, statusName and msg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CheckBorrowStatusResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public int investFlag;
        public int status;
        public String statusName;
        public String msg;

        @Override
        public String toString() {
            // Only the string fields are quoted, so a null statusName prints as 'null' inside
            // quotes.
            return "Data{" +
                    "investFlag=" + investFlag +
                    ", status=" + status +
                    ", statusName='" + statusName + '\'' +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
