/*
 * Reply for an exchange privilege check. Data keeps a success flag apart from a prompt message and
 * an error message.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CheckExchangePriResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        // Data has no toString, so its default object text appears here.
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public boolean success;
        public String promptMsg;
        public String errMsg;
    }
}
