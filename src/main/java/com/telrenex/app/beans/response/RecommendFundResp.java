/*
 * Carries one recommended fund: Data holds ids, names, code and type, a numeric seven-day rate,
 * the other period rates as text, and tag strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 推荐基金列表
 */
public class RecommendFundResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String fnFundId;
        public String fundAbbrev;
        public String fundCode;
        public String fundName;
        public String fundNo;
        public String fundType;
        /**
         * The only rate held as a double; the other period rates and showRate stay strings.
         */
        public double rate7day;
        public String rateHalfyear;
        public String rateMonth;
        public String rateSeason;
        public String rateThisyear;
        public String rateYear;
        public String showRate;
        public String showRateTitle;
        public List<String> fundTagList;
    }
}
