/*
 * Carries a switch state: Data holds an int status code, main and secondary text, a picture URL,
 * an overall url, a title and result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 确定switch状态
 */
public class SwitchTypeResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable{
        /**
         * status
         * 0 关闭
         * 1 开启
         * 2 活动
         */
        public int status;
        /**
         * 主打内容
         */
        public String mainContent;
        /**
         * pictureUrl
         * 图片地址
         */
        public String pictureUrl;
        /**
         * 副打内容
         */
        public String viceContent;
        /**
         * 整体url
         */
        public String url;
        /**
         * A string result inside Data, separate from the inherited top-level result.
         */
        public String result;
        public String title;
    }
}
