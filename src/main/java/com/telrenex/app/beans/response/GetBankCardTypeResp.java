/*
 * Bank card types for the account screen, with Data holding a result code, message and a list of
 * BankCardType entries that sort by id.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 我的账户 银行卡类别
 *
 */
public class GetBankCardTypeResp extends BaseResp implements Serializable {
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    /**
     * Static nested classes, unlike most siblings, so Data and BankCardType can be created without
     * an enclosing instance.
     */
    public static class Data implements Serializable {
        public int result;
        public String msg;
        public List<BankCardType> list;

        public static class BankCardType implements Serializable, Comparable<BankCardType> {
            public String value;
            public String name;
            public int id;
            public String bankImageUrl;

            /**
             * Orders by ascending id: ids 3 and 5 give -1, 5 and 3 give 1, equal ids give 0.
             * Comparing instead of subtracting keeps the sign right even for ids near the int
             * limits.
             */
            @Override
            public int compareTo(BankCardType rhs) {
                if (this.id == rhs.id) {
                    return 0;
                } else if (this.id > rhs.id) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    }
}
