/*
 * Reply for deleting a points address. Data holds result as a "true"/"false" string and Msg as an
 * error code string.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DeleteJfAddressResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        /**
         * Stored as text, so it is compared as a string, not as a boolean.
         */
        public String result;// 是否删除成功：true 成功，false 不成功
        public String Msg;// 错误码： 0 成功， 1 用户验证失败，用户未登录，或者账户已注销 2082 积分地址不存在 2001 参数
                          // xxx 不存在，或类型错误
    }
}
