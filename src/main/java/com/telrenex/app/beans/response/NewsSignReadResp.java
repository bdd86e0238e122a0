/*
 * Holds a reply whose Data is only a result string and a msg string, nested under the inherited
 * errorMsg and result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 消息类型返回实体
 */
public class NewsSignReadResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public String msg;
    }
}
