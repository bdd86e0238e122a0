/*
 * Holds the reply for a branch-bank name list: Data carries its own status fields and a list of
 * BankBranch entries, each a branch number and name.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取支行名称列表 response
 */
public class FindBranchBankNameResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        /**
         * Inside Data these errorMsg and result hide the enclosing response's inherited fields;
         * the outer toString prints only the inherited ones.
         */
        public String errorMsg;

        public String result;

        public ArrayList<BankBranch> bankBranch;

        public class BankBranch implements Serializable {

            public String fnBankBranchNo;

            public String fnBankBranchName;
        }
    }
}
