/*
 * Response bean on DepositBaseResp whose Data holds result, msg and a flat set of upper-case
 * string fields, among them URLs, dates, AMOUNT, SIGN and a parameters string; toString prints
 * errorMsg, result and the data reference.
 */
package com.telrenex.deposit.beans.response;

import java.io.Serializable;

public class GetInvestFormParamsResp extends DepositBaseResp {

    public Data data; //从api接口获取的参数

    public class Data implements Serializable {
        public String result ;
        public String msg ;
        public String TRANSACTION_URL ;
        public String SUCCESSRESULT_URL ;
        public String ENDDATE ;
        public String TRXTIME ;
        public String ACQRES ;
        public String TRXDATE ;
        public String CARDNBR ;
        public String BOSAMT_YN ;
        public String INTPAYDAY ;
        public String BOSAMT ;
        public String INTDATE ;
        public String COINSTCODE ;
        public String TARGET_URL ;
        public String YIELD ;
        public String VERSION ;
        public String SOURCE ;
        public String INTTYPE ;
        public String BANKCODE ;
        public String REBACK_URL ;
        public String SERI_NO ;
        public String COINSTCHANNEL ;
        public String PRODUCT ;
        public String FRZFLAG ;
        public String AMOUNT ;
        public String REMARK ;
        public String FORGERPWD_URL ;
        public String SIGN ;
        public String FUISSUER ;
        public String parameters ;
    }

    @Override
    public String toString() {
        // Uses errorMsg from DepositBaseResp; errMsg and errCode there are not printed, and Data
        // has no toString, so it shows as a class name and hash or null.
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}
