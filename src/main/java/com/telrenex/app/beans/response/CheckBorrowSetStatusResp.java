/*
 * Response for a borrow-setting status check. Data holds a whitelist flag, a numeric status with
 * its display name, and a message.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CheckBorrowSetStatusResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {

        public int investFlag; // 是否在白名单上
        public int status;
        public String statusName;
        public String msg;

        @Override
        public String toString() {
            // Builds a key=value text with the string fields in single quotes, for example
            // Data{investFlag=1, status=2, statusName='x', msg='y'}.
            return "Data{" +
                    "investFlag=" + investFlag +
                    ", status=" + status +
                    ", statusName='" + statusName + '\'' +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
