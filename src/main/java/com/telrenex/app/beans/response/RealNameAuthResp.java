/*
 * Carries a real-name verification reply, with Data holding result and Msg and printing both
 * through its own toString.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 实名认证
 */
public class RealNameAuthResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        // Because Data overrides toString, its fields appear inline, e.g. " data:  Msg: ok result:
        // 1".
        return " errorMsg: " + errorMsg + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public String Msg;

        @Override
        public String toString() {
            return " Msg: " + Msg
                    + " result: " + result;
        }
    }
}
