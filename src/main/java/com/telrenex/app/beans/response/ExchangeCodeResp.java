/*
 * Redeem-code reply. Data's result string separates used "1" from not redeemed "0", and msg
 * carries the prompt text.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ExchangeCodeResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;//    1已使用　0未兑换
        public String msg;//    兑换成功，请到【我的】-【券】查看
    }

}
