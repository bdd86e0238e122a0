/*
 * Carries a paged message list: Data holds the row total and News items, each with a read flag, a
 * link, text fields, a publish time and an id.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 消息响应实体
 */
public class NewsMessagesResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public int totalRow;
        public List<News> list;

        public class News implements Serializable {
            /**
             * 是否已读
             */
            public int alreadyRead;
            /**
             * 消息链接
             */
            public String nodeInfoUrl;
            public String description;
            public String title;
            public String publishTime;
            public String nodeInfoId;
            /**
             * Numeric flag with no value mapping in this class; until set it holds the int default
             * 0.
             */
            public int isShowNew;
        }
    }
}
