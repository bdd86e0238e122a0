/*
 * Bonus result after investing: Data holds result, message and score strings and an int share
 * flag; toString prints the inherited errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取投资红包
 *
 */
public class GetInvestBonusResp extends BaseResp implements Serializable {


    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public String result;
        public String birthInvest;
        public String msg;
        public String score;
        public String thisScore;
        /**
         * The only int here, defaulting to 0 when absent.
         */
        public int todayIsShared;
        public String investShareScore;

    }
}
