/*
 * Carries the reply to a profile image upload: Data returns the stored image URL together with a
 * result and msg.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 头像服务器返回信息
 */
public class ProfileImageUploadResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        /**
         * Address of the uploaded image as returned.
         */
        public String profileImageUrl;
        public String result;
        public String msg;
    }
}
