/*
 * Carries red-envelope records: Data holds result, msg, a total count and a listRedenvelope list
 * of RedEnvelopeInfo entries.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 使用返回实体
 */
public class RedEnvelopeRecordResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;
        public int totalCount;
        public List<RedEnvelopeInfo> listRedenvelope;
        public String msg;

        public class RedEnvelopeInfo implements Serializable {
            public String id;
            public String amount;
            public String remark;
            /**
             * Held as long, as are the two date fields below; this class fixes no time unit for
             * them.
             */
            public long isused;
            public long startdate;
            public long senddate;
            public String real_name;
            public String title;
        }
    }
}
