/*
 * Response for a pay password change. It pairs the inherited errorMsg and result with a nested
 * Data whose msg and result strings carry the outcome.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ChangePayPwdResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        // Data prints through its own toString, and a null data prints as "null".
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String msg;//操作结果描述
        public String result;//操作结果状态：1.增加成功;(1)2.其他错误操作（比如已经添加，身份证号码或真实姓名不符）;(0)
        @Override
        public String toString() {
            return " msg: " + msg
                    + " result: " + result;
        }
    }
}
