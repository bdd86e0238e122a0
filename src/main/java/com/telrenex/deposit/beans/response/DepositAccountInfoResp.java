/*
 * Response bean whose Data groups identity, card, bank and status fields, mostly as strings;
 * toString joins the inherited error and result fields with the payload.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 *
 * 存管开户前，检查开户信息接口响应实体
 *
 */

public class DepositAccountInfoResp extends BaseResp {

    public Data data;

    /**
     * Non-static inner class, so each Data instance keeps a reference to the enclosing response.
     */
    public class Data implements Serializable {

        public String cerName;
        public String cardNbr;
        public String bankId;
        public String cardMobile;
        public String targetUrl;
        public String cerNo;
        public String COINSTCODE;
        /**
         * Separate from the inherited result of the response; toString prints only the outer one.
         */
        public String result;
        public String bankName;
        public String BANKCODE;
        public String cardNo;
        public String cerType;

        public int userType;       // 用户类型
        public String realName;    //真实姓名
        public String idCard;      //身份证号
        public String obligatePhoneNo; //预留手机号
        /**
         * This flag and the ones below are strings, not booleans, so their values are text rather
         * than true or false.
         */
        public String isOnCard;    //是否已绑卡

        public String isOpenedAccount;//是否已开户
        public String isPhoneAuth;
        public String isEmailAuth;
        public String isTransPwd;

        public int bondTransSignStatus;
    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}
