/*
 * Response bean on DepositBaseResp whose static Result holds a message, an int result and account
 * holder and card strings.
 */
package com.telrenex.deposit.beans.response;

import java.io.Serializable;

public class OpenAccountResp extends DepositBaseResp{

    public Result data;

    public static class Result implements Serializable {
        public String msg;
        /**
         * An int here, whereas DepositBaseResp.result is a String.
         */
        public int result;
        public String realName;
        public String cardNo;
        public String obligatePhoneNo;
        public String cardNbr;
        public String userId;

    }
}
