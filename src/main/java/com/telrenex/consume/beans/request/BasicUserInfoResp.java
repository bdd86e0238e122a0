package com.telrenex.consume.beans.request;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * Status of each part of the user profile.
 */
public class BasicUserInfoResp extends BaseResp implements Serializable {

    public Data data;

    /**
     * Status fields are strings "0" to "3": pending, reviewing, passed, failed. Compare them as
     * strings, not ints.
     */
    public static class Data implements Serializable {
        public String msg;
        public String result;
        public String verifiedStatus;//实名认证状态: 0 待完善, 1 审核中, 2 审核通过, 3 审核失败
        public String bankCardStatus;//绑定银行卡状态: 0 待完善, 1 审核 中, 2 审核通过, 3 审核失败
        public String estateStatus;//房产信息状态: 0 待完善, 1 审核中, 2 审核通过, 3 审核失败
        public String carproductionStatus;//车产信息状态: 0 待完善, 1 审核 中, 2 审核通过, 3 审核失败
        public String livingStatus;//居住信息状态: 0 待完善, 1 审核中, 2 审核通过, 3 审核失败
        public String marriageStatus;//婚姻信息状态: 0 待完善, 1 审核中, 2 审核通过, 3 审核失败
        public String phoneStatus;//手机运营商认证状态 0 待完善, 1 审核中, 2 认证通过, 3 认证失败
    }
}
