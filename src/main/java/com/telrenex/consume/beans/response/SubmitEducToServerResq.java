/*
 * Reply for education details, with Data holding the code and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class SubmitEducToServerResq extends BaseResp {
    /**
     * These two fields hide the same-named inherited ones, so a BaseResp reference reads the
     * inherited values.
     */
    public String errorMsg;
    public String result;
    public Data data;

    public class Data implements Serializable{
        public String msg;	//返回消息
        public String result;	//返回码
    }

}
