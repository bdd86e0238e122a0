/*
 * Response to updating a user by email, where data carries a result string and a message and
 * toString joins them with the inherited error message and result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class UpdateUserByEmailResp extends BaseResp {
    public Data data;

    public class Data implements Serializable {
        public String result;
        public String msg;
    }

    @Override public String toString() {
        return
                " errorMsg: " + errorMsg +
                        " result: " + result +
                        " data: " + data;
    }
}
