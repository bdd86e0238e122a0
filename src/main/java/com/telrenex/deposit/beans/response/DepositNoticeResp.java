/*
 * Response bean whose Data carries a result, a message and a notice string; toString prints the
 * inherited status fields followed by the payload.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 *
 * 存管发送公告信息接口响应实体
 *
 */

public class DepositNoticeResp extends BaseResp {

    public Data data;

    public class Data implements Serializable {

        public String result;
        public String msg;
        public String notice;
    }


    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

}
