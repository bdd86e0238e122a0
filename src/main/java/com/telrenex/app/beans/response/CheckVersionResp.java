/*
 * Version check reply. Data holds a list of DataInfo entries, each with a value, id and name
 * string, plus a totalRow count kept as a string.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class CheckVersionResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable{
        public List<DataInfo> list;
        public String totalRow;

        /**
         * A non-static inner class of Data, so each DataInfo instance needs an enclosing Data.
         */
        public class DataInfo implements Serializable{
            public String value ;
            public String id ;
            public String name ;
        }
    }
}
