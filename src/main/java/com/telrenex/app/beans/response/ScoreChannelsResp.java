/*
 * Lists score-earning channels: Data pairs an int totalCount with a list of ChannelsItem entries.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 J去赚取积分列表
 */
public class ScoreChannelsResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: "
                + data;
    }

    public class Data implements Serializable {
        /**
         * Named totalCount here, where several sibling list replies use totalRow.
         */
        public int totalCount;
        public List<ChannelsItem> list;
    }
}
