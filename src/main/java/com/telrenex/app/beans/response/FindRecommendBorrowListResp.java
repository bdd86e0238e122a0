/*
 * Holds the recommended loan listings: Data wraps a list of RecommendTender rows with numeric
 * types for rates, amounts, period, status and counts, and strings for paths, title, tag, borrow
 * type and user id.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <b>推荐标 </b>
 */
public class FindRecommendBorrowListResp extends BaseResp {
	
	public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
    
    public class Data implements Serializable {
    	
    	public ArrayList<RecommendTender> list;
    	
    	public class RecommendTender implements Serializable {
    		
    		public String bidPath;
    		
    		public double amount;
    		
    		/**
    		 * applyTime is a long here, whereas FindBorrowInfoResp keeps applyTime as a string.
    		 */
    		public long applyTime;
    		
    		public String borrowType;
    		
    		public String creditPath;
    		
    		public int leave;
    		
    		public double itselfRate;
    		
    		public double annualRate;
    		
    		public String title;
    		
    		public int id;
    		
    		public String tag;
    		
    		public int loanPeriod;
    		
    		public double additionalRate;
    		
    		/**
    		 * loanPeriodType and bidTypeId are ints here but strings in FindBorrowInfoResp, so
    		 * values do not pass between the two without conversion.
    		 */
    		public int loanPeriodType;
    		
    		public int status;
    		
    		public double investAccount;
    		
    		public int repaymentType;
    		
    		public int totalInvester;
    		
    		public int bidTypeId;
    		
    		public int credit;

            public String userId;
    	}
    }
}
