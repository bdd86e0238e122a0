/*
 * Investor list response for a plan, where data holds the total count and a list of InvesterInfo
 * rows. Each row has a sequence text, creation time, amount, real name, user name and project id.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class WuyouInvestResp extends BaseResp implements Serializable {

    public Data data;

    public class Data  implements Serializable{


        public int totalCount;
        public List<InvesterInfo> list;
        public class InvesterInfo implements  Serializable{

            public String num;
            public String createTime;
            /**
             * amount is a double and setInvestId an int, while the other row fields are text.
             */
            public double amount;
            public String realName;//":"投资人姓名"
            public String userName;//":"投资人用户名"
            public int setInvestId;//":"项目id"
        }
    }

    @Override public String toString() {
        return
                " errorMsg: " + errorMsg +
                        " result: " + result +
                        " data: " + data;
    }
}
