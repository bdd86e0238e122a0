/*
 * Carries the reply to setting a default Jf address, with Data giving result and a capitalised Msg
 * beside the inherited status fields.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 设置默认地址
 */
public class SetDefaultJfAddressVoResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public String Msg;
    }
}
