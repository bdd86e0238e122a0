/*
 * Image upload reply with the same fields as UpLoadPtoResp, but here Data is an inner class tied
 * to an enclosing response.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class UploadImgResp extends BaseResp {

    public Data data;

    public class Data implements Serializable {
        public String photoUrl;	//图片URL
        public String result;
        public String photoType	;//图片类型
        public String msg;	//返回信息
    }
}
