/*
 * Update-check response whose data holds the download link, force flag, reminder text, title and
 * update value, all as strings, so a flag is read by comparing text.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取版本更新
 */
public class UpdateMsgResp extends BaseResp {
    public Data data;

    public class Data implements Serializable{
        /**
         * 下载链接
         */
        public  String downLoadUrl;
        /**
         * 是否强制更新
         */
        public  String isForceUpdate;
        public  String remindDetails;
        public  String title;
        public  String update;
    }

    /**
     * Data defines no toString, so data prints as its class name and hash, or as null.
     */
    @Override public String toString() {
        return
                " errorMsg: " + errorMsg +
                        " result: " + result +
                        " data: " + data;
    }
}
