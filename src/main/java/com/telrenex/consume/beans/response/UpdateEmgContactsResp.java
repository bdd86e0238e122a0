/*
 * Reply to updating emergency contacts, with Data holding only a result code and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class UpdateEmgContactsResp extends BaseResp implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public String result;
        public String msg;
    }
}
