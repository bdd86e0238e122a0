/*
 * Response bean on DepositBaseResp whose static Data holds a single int flag, isoff.
 */
package com.telrenex.deposit.beans.response;

import java.io.Serializable;

public class CheckRechargeStatusResp extends DepositBaseResp implements Serializable {

    public Data data;


    public static class Data implements Serializable {
        public int isoff;
    }
}
