/*
 * Article-style content for a signed deal: Data carries title, SEO fields, source, body, picture,
 * publish time and sort rank, all as strings. toString prints the inherited errorMsg and result
 * with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 成功签约
 *
 */
public class GetDealResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String id;
        public String title;
        public String nodeId;
        public String type;
        public String matt;
        public String seoTitle;
        public String seoKeywords;
        public String seoDescription;
        public String source;
        public String description;
        public String content;
        public String littlePicture;
        public String publishTime;
        /**
         * Being strings, sortRank and publishTime sort as text, not as numbers or times.
         */
        public String sortRank;
        public String keywords;
    }

}
