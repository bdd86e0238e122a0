/*
 * Reply for a code check, with Data holding a string result and a message field named Msg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CheckIdenfiyCodeResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public String Msg;


        @Override
        public String toString() {
            // No separator follows the Msg label, so result "1" and Msg "ok" print " result:
            // 1Msgok".
            return " result: " + result
                    + "Msg" + Msg;
        }
    }
}
