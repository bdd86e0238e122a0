/*
 * Reply to an ID card upload, whose static Data holds only the result code and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class UpLoadIdCardResp extends BaseResp {
    public Data data;


    public static class Data implements Serializable {
        public String result;
        public String msg;
    }
}
