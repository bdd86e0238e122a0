/*
 * The account's bank-card list: Data wraps a list of AccountBankCardInfo records with a message
 * and result string. toString prints the inherited errorMsg and result with data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 我的账户 银行卡列表
 *
 */
public class GetAccountBankCardListResp extends BaseResp implements Serializable {
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public List<AccountBankCardInfo> list;
        public String msg;
        public String result;
    }

    /**
     * Declared directly in the response class rather than inside Data, so each instance belongs to
     * an enclosing GetAccountBankCardListResp, not to a Data.
     */
    public class AccountBankCardInfo implements Serializable{
        public String realName;
        public String name;
        public String cardNo;
        public String idCard;
        public String obligatePhoneNo;
        public String subbranch;
        public int defaultCard;
        public int id;
        public String cardNbr;
        public String cardType;
        public int syscodeId;
    }
}
