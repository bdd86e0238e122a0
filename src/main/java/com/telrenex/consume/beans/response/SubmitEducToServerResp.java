/*
 * Reply to submitting education details, whose static DataEntity carries only the returned code
 * and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class SubmitEducToServerResp extends BaseResp {

    public DataEntity data;

    public static class DataEntity implements Serializable {
        public String msg;	//返回消息
        public String result;	//返回码
    }
}
