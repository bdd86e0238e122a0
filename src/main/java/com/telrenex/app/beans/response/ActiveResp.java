/*
 * Response whose data wraps a list of RedemptionVoList entries. That data also has its own result
 * and msg, separate from the inherited pair that toString prints.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class ActiveResp extends BaseResp implements Serializable {

	public Data data;  
	
	
	 /**
	  * Data is an inner class, not a static one, so each instance needs an enclosing ActiveResp.
	  * It has no toString, so the outer toString shows it as its default class name and hash.
	  */
	 public class Data implements Serializable{
		
		public List<RedemptionVoList> RedemptionVoList;
		public String result;
		public String msg;
		
		 public class RedemptionVoList implements Serializable{

			public int status;
			
			 public String title; 
			 
			 public int borrowId;	//标的id
			 public double amount;			//透支金额
			 public double annualRate;	//年化
			 /**
			  * investPercent and investPercentInt are two separate fields; nothing here derives
			  * one from the other.
			  */
			 public double investPercent;
			 public int investPercentInt;
			 public double investAmount;	//投资金额
			 public long leaveToInvest;		//可透支时间
			
			 public double restrictionAmount;//未满透支金额	 
			
		 }
		
	}

	 @Override
	 public String toString() {
	return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	 }
	
	
}
