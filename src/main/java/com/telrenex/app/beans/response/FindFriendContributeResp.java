/*
 * Holds the reply on friends' contributions: Data carries realName, sex and totalIncome, a result
 * string, and a list of Contribute rows, each with income, counts and this-month and last-month
 * figures. Every value is a string, so sums or comparisons require parsing first.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 查询好友贡献 response
 */
public class FindFriendContributeResp extends BaseResp {
    
    public Data data;
    
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable{
        public String realName;
        public String sex;
        public String totalIncome;
        public List<Contribute> list;
        public String result;
        
        public class Contribute implements Serializable{
            public String type;
            public String income;
            public String investNumber;
            public String userNumber;
            public String thisMonthInocme;
            public String lastMonthIncome;
            public String lastMonthTime;
            public String thisMonthTime;
        } 
    }
    
}
