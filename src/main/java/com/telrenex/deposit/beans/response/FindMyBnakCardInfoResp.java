/*
 * Response bean whose Data holds result, errorMsg and userType plus three nested records: Cg and
 * Mxd with card, bank and create/update strings, and an empty DetailInfo; toString prints only the
 * outer errorMsg and result and the data reference.
 */
package com.telrenex.deposit.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class FindMyBnakCardInfoResp extends BaseResp {

    public Data data;

    public class Data implements Serializable {
        public String result ;
        /**
         * Same name as the inherited errorMsg, but toString in the response reads the inherited
         * field, not this one.
         */
        public String errorMsg ;
        public int userType ;
        public Cg cg ;
        public Mxd mxd ;
        /**
         * Typed as DetailInfo, which declares no members, so it carries no values.
         */
        public DetailInfo dt ;


        public class Cg implements Serializable {
            public String result ;
            public String bankName ;
            public String bankImageUrl ;
            public String bankColor ;
            public String createByName ;
            public String status ;
            public String cardNbr ;
            public String reservedFieldV2 ;
            public String createTime ;
            public String reservedFieldV1 ;
            public String updateById ;
            public String cardNo ;
            public String bankId ;
            public String subbranch ;
            public String updateTime ;
            public String userId ;
            public String obligatePhoneNo ;
            public String createById ;
            public String userBankCardId ;
            public String updateByName ;

        }

        public class Mxd implements Serializable {
            public String id ;
            public String provinceId ;
            public String cityName ;
            public String isModifyApp ;
            public String isModify ;
            public String bankImageUrl ;
            public String provinceName ;
            public String msg ;
            /**
             * Capitalised here as Subbranch, while Cg uses subbranch; the names differ exactly as
             * written.
             */
            public String Subbranch ;
            public String bankId ;
            public String defaultCard ;
            public String cardNo ;
            public String bankColor ;
            public String cityId ;
            public String result ;
            public String realName ;
            public String name ;
        }

        /**
         * Declares no fields or methods, and unlike Cg and Mxd does not implement Serializable.
         */
        public class DetailInfo {
        }
    }

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

}
