/*
 * Figure list response: Data holds a total row string and a list of name-value string pairs;
 * toString prints the inherited errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 获取精准数字
 *
 */
public class GetNumberResp extends BaseResp implements Serializable {


    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public String totalRow;

        public List<Number> list;

        /**
         * This nested Number shadows java.lang.Number within Data, so a plain Number there means
         * this class.
         */
        public class Number implements Serializable {
            public String name;
            public String value;
        }

    }
}
