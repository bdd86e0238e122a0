/*
 * Reply for inserting or updating a points address. Data's result is a "true"/"false" string and
 * Msg is an error code string, both text rather than typed values.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class EditJfAddressVoResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;// 是否插入或更新成功：true 成功，false
                             // 不成功。（收货人、手机号、邮编更新需要传两个或两个以上参数，不然不更新）
        public String Msg;// 错误码： 0 成功， 1 用户验证失败，用户未登录，或者账户已注销 2080 积分地址
                          // 修改失败 2001 参数 xxx 不存在，或类型错误
    }
}
