/*
 * Holds a reply whose Data carries three strings (result, address and H5) next to the inherited
 * errorMsg and result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 我的额外奖励
 */
public class MyRightResp extends BaseResp implements Serializable {
    public Data data;
    public class Data implements Serializable {
        /**
         * Distinct from the inherited top-level result; both can be set.
         */
        public String result;
        public String address;
        public String H5;
    }
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
}
