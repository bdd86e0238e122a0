/*
 * Reply to a home address update, with Data holding only a result code and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class UpdateHomeAddressResp extends BaseResp {
    public Data data;

    public class Data implements Serializable {
        public String result;
        public String msg;
    }

}
