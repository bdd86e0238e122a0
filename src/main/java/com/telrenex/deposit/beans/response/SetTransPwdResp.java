/*
 * Response bean on DepositBaseResp whose static Result holds upper-case named strings, including
 * several URL fields and SIGN, plus seqNo, msg, parameters and result.
 */
package com.telrenex.deposit.beans.response;

import java.io.Serializable;

public class SetTransPwdResp extends DepositBaseResp{

    public Result data;

    public static class Result implements Serializable {

        public String ACQRES;
        public String IDNO;
        public String CARDNBR;
        public String PHONE;
        public String RESETPWD_FURL;
        public String BANKCODE;
        public String RESETPWD_SURL;
        public String COINSTCHANNEL;
        public String COINSTCODE;
        public String NAME;
        public String SIGN;
        public String TARGET_URL;
        public String BACKGROUND_URL;
        public String IDTYPE;
        public String seqNo;
        public String msg;
        public String parameters;
        /**
         * A String here, the same type as DepositBaseResp.result but a separate field.
         */
        public String result;
    }
}
