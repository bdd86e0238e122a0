/*
 * Carries a registration reply; Data returns result, Msg and an authKey, and the outer toString
 * embeds Data's own text.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 注册返回实体
 *
 */
public class RegisterResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public String Msg;
        public String authKey;

        /**
         * Prints Msg and result only, leaving authKey out of the string.
         */
        @Override
        public String toString() {
            return " Msg: " + Msg + " result: " + result;
        }
    }

}
