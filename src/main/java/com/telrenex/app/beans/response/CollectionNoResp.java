/*
 * Reply for cancelling a favourite. Data reports a string result and a msg alongside the inherited
 * error fields.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 取消收藏
 */
public class CollectionNoResp extends BaseResp implements Serializable {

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
