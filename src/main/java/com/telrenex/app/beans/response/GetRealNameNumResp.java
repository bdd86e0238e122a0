/*
 * Real-name count response: Data holds an int result, a message and an int realNameNum, both ints
 * 0 when unset; toString prints the inherited errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取实名数量
 *
 */
public class GetRealNameNumResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public int result;
        public String msg;
        public int realNameNum;
    }

}
