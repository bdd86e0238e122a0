/*
 * Relationship update response whose data carries a result string and a message under the
 * capitalised name Msg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class UpdateRelationShipResp extends BaseResp {

    public Data data;

    public class Data implements Serializable {
        public String result;
        public String Msg;
    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
}
