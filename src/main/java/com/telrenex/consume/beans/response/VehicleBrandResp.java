/*
 * Holds a vehicle brand list as id/value pairs, with the payload's own result and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class VehicleBrandResp extends BaseResp {
    public Data data;


    public class Data implements Serializable {
        public String result;
        public String msg;
        /**
         * This list shares the name data with the outer field, so it is reached as resp.data.data.
         * Its ids are ints while its values are text.
         */
        public List<VehicleBrandDataInfo> data;

        public class VehicleBrandDataInfo implements Serializable {
            public int id;
            public String value;
        }
    }
}
