package com.telrenex.consume.beans.request;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * Status of each credit-related section, using the same "0" to "3" string codes.
 */
public class CreditLimitResp extends BaseResp {

    public Data data;


    public static class Data implements Serializable {
        public String msg;
        public String result;
        public String contactInfoStatus;//其他联系人状态: 0 待完善, 1 审核中, 2 审核通过, 3 审核失败
        /**
         * Unlike the other status fields here, no status values are given for this one.
         */
        public String basicInfoStatus;
        public String workStatus;//工作信息状态: 0 待完善, 1 审核中, 2 审核通过, 3 审核失败
        public String educationStatus;//学历信息状态: 0 待完善, 1 审核中, 2 审核通过, 3 审核失败
        public String creditardStatus;//信用卡信息状态: 0 待完善, 1 审核中, 2 审核通过, 3 审核失败
    }
}
