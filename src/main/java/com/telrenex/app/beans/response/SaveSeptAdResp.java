/*
 * Carries a save reply whose Data holds result and msg and prints them itself.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class SaveSeptAdResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        // Data's override yields e.g. " data:  msg: ok result: 1".
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public String msg;

        @Override
        public String toString() {
            return " msg: " + msg
                    + " result: " + result;
        }
    }
}
