/*
 * Response bean holding a paged list of AccountLog entries, each a timestamped, typed record with
 * the amount and resulting balances as doubles; toString prints the inherited status fields and
 * data.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class FindDynamicCapitalResp extends BaseResp implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public int totalRow ;
        public List<AccountLog> list;
        /**
         * An int result inside Data, separate from the inherited response-level result that
         * toString prints.
         */
        public int result;

        /**
         * Inner class of Data, so each entry is bound to an enclosing Data instance.
         */
        public class AccountLog implements Serializable {
            /**
             * 记录创建时间
             */
            public String createTime ;

            /**
             * 每条记录类型
             */
            public String accountLogType ;

            /**
             *交易金额
             */
            public  double amount;

            /**
             *交易后可用余额
             */
            public  double availableAmount;

            /**
             *交易后待收金额
             */
            public  double unincomeAmount;

            /**
             * 交易后总金额
             */
            public  double totalAmount;

            /**
             * 交易后冻结金额
             */
            public  double freezeAmount;
        }
    }



    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }
}
