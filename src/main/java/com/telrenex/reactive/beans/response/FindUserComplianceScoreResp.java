/*
 * Response whose data holds seven string fields about a compliance score, among them a result, a
 * message, a URL and an effect time.
 */
package com.telrenex.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FindUserComplianceScoreResp extends BaseResp {
    public Data data;
    public class Data implements Serializable {
        public String remarkName;
        public String url;
        public String result;
        public String msg;
        public String effShow;
        public String type;
        public String effectTime;
    }

    /**
     * Prints errorMsg and result from BaseResp plus data. Data has no toString of its own, so it
     * shows as Object's default class name and hash.
     */
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg +
                " result: " + result +
                " data: " + data;
    }
}
