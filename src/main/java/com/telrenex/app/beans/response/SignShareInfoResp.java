/*
 * Carries sign-in sharing info: Data holds a button message, a boxed isChance flag and a
 * time-and-Jf message.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class SignShareInfoResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String inButtonMsg;
        /**
         * Boxed Integer, so it may be null.
         */
        public Integer isChance;
        public String timeAndJfMsg;

    }

}
