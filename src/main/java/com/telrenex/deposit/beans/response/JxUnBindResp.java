/*
 * Response bean with a Data of result and msg strings; toString concatenates the inherited
 * errorMsg and result with data, printing null when data is unset.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class JxUnBindResp extends BaseResp {

    public Data data;

    public class Data implements Serializable {
        public String result ;
        public String msg ;
    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}
