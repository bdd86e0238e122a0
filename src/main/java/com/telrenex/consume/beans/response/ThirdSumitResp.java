/*
 * Reply holding only a result code and message in Data. toString prints data with the inherited
 * errorMsg and result.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ThirdSumitResp extends BaseResp {


    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public  String msg;
        public  String result;
    }
}
