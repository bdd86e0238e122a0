/*
 * Reply to updating the work message, with Data holding a result code and message. toString adds
 * the inherited errorMsg and result.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class UpdateWorkMessageResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable{
        public String result;
        public String msg;
    }
}
