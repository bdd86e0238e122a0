/*
 * Feedback submission reply: inherited error fields plus a Data with a result and msg string.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FeedBackResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public String msg;


        @Override
        public String toString() {
            // No separator follows the msg label, so result "1" and msg "ok" print " result:
            // 1msgok".
            return " result: " + result
                    + "msg" + msg;
        }
    }
}
