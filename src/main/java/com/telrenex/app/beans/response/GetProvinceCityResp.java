/*
 * Data holds a two-level map keyed by strings with Integer values, plus its own msg and int
 * result; toString prints the inherited errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.Map;

/**
 * 获取省市名称
 *
 */
public class GetProvinceCityResp extends BaseResp implements Serializable {
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        /**
         * Inner values are boxed Integer; get on a missing key returns null, and unboxing it
         * throws NullPointerException.
         */
        public Map<String, Map<String, Integer>> list;
        public String msg;
        public int result;

        public class City implements Serializable {
            public Map<String, Object> citiesInfo;
        }

    }

}
