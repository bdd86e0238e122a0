/*
 * Withdrawal record list response in which data holds the total count and a list of WithDrawInfo
 * rows. Every field in those rows is text.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 提现记录列表
 */
public class WithDrawListResp extends BaseResp implements Serializable {

    public Data data;

    public class Data implements Serializable {
        /**
         * totalRow is kept as text here, unlike the int totalRow of the transaction list.
         */
        public String totalRow;
        public List<WithDrawInfo> list;

        /**
         * Each row class is nested inside Data, and its toString lists the five fields with
         * labels.
         */
        public class WithDrawInfo implements Serializable {
            public String bankName; // "银行名称",
            public String cardNo;//": "卡号",
            public String approveTime;//": "审批时间",
            public String status;//": "审批状态",
            public String withdrawAmount;//": "提现金额"
            @Override public String toString() {
                return
                        " bankName: " + bankName +
                                "  ~~cardNo: " + cardNo +
                                "  ~~approveTime: " + approveTime +
                                " ~~status: " + status +
                        " ~~withdrawAmount"+withdrawAmount
                        ;
            }
        }
    }

    @Override public String toString() {
        return
                " errorMsg: " + errorMsg +
                " result: " + result +
                " data: " + data;
    }
}
