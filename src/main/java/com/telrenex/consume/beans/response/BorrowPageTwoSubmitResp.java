/*
 * Response to the second borrowing page's submission, returning the borrower record ID, second
 * estimated amount and note text.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class BorrowPageTwoSubmitResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
    public class Data implements Serializable {

        public String result;
        public String msg;
        public String borrowerInfoId;
        /**
         * Amount as text, so callers must parse it before doing arithmetic.
         */
        public String secondEstimatedAmount;
        public String markWords;
    }


}
