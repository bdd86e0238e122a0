/*
 * Reply to a photo upload that returns the image URL and photo type with a result code and
 * message. Data is static.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class UpLoadPtoResp extends BaseResp {

    public Data data;

    public static class Data implements Serializable {

        public String photoUrl;	//图片URL
        public String result;
        public String photoType	; //图片类型
        public String msg;	//返回信息
    }
}
