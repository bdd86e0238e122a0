/*
 * Reply telling whether a coupon can be used, with the answer in Data's result string and an
 * explanatory msg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CoponCanUsedResp extends BaseResp implements Serializable {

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
    }
}
