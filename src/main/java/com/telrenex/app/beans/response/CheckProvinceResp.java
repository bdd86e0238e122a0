/*
 * Reply for a province check: inherited error fields plus a Data with string result and msg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CheckProvinceResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        // Data lacks toString, so it prints as default object text.
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public String msg;


    }
}
