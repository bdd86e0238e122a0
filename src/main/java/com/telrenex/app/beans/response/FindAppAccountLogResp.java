/*
 * App account log reply. Data holds a row total, the available amount as text, a long current
 * time, the month's invest total as text and a list of AccountTransactionInfo.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.AccountTransactionInfo;

import java.io.Serializable;
import java.util.List;

public class FindAppAccountLogResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public int totalRow;//总条数
        public String availableAmount;//可用金额
        public long nowTime;//当前时间
        public String monthInvestAmount;//当月投资总额(总投资)
        public List<AccountTransactionInfo> list;
    }
}
