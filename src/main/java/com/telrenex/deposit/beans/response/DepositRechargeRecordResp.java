/*
 * Response bean holding a summed amount, a row count and a list of DepositRechargeInfo records,
 * each with status, amount, asset type and creation time.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class DepositRechargeRecordResp extends BaseResp {

    public Data data;

    public class Data implements Serializable {
        public String sumAmount ;
        public int totalRow ;
        /**
         * May be null or shorter than totalRow; nothing here ties the list size to that count.
         */
        public List<DepositRechargeInfo> list;

        public class DepositRechargeInfo implements Serializable {
            public String status ;
            public String amount ;
            public String assetType ;
            public String assetTypeDes ;
            public String createTime ;
        }
    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}
