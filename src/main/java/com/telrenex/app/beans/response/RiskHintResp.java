/*
 * Carries two dialogs: Data holds a risk notice with content and status, and an ad alert
 * describing popup and floating banner images, names and links.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 风险揭示L弹窗
 */
public class RiskHintResp extends BaseResp implements Serializable {
    public Data data;

    /**
     * Both references stay null until set.
     */
    public class Data implements Serializable {
        public RiskDialog risk;
        public HomeDialog adAlert;

        public class RiskDialog implements Serializable {
            /**
             * 风险弹窗内容
             */
            public String content;
            /**
             * 风险弹窗状态  0 不显示   1 显示
             */
            public String status;
        }

        /**
         * Flags are strings, so callers compare against "1" rather than the int 1.
         */
        public class HomeDialog implements Serializable {
            /**
             * 弹窗显示状态  0 不显示     1  显示
             */
            public String alertStatus;
            /**
             * 轮播显示状态 0 不显示   1  显示
             */
            public String floatStatus;
            /**
             * 弹窗图片
             */
            public String img;
            public String name;
            /**
             * 轮播活动详情链接
             */
            public String sLinkUrl;
            /**
             * Separate from sLinkUrl; nothing here says which one a caller should open.
             */
            public String linkUrl;
            /**
             * 轮播图图片
             */
            public String thumbnail;
            public String sName;
        }
    }
}
