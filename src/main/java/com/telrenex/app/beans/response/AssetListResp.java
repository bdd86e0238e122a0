/*
 * Response whose Data is a flat set of double balances and income figures, each 0.0 until
 * assigned. toString shows Data only by its default class name and hash.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AssetListResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {

		/**
		 * All balances are doubles, so sums of them can carry binary rounding error; round or
		 * format them before showing them.
		 */
		public double totalAmount;
		
		public double availableAmount ; 

	 
		
		public double unincomeAmount;
		
		public double unincomeCapital;
		
		public double freezeAmount;
		
		public double incomeAmount;
		
		public double incomeAllAmount;
		
		public double incomeInterest;
		
		public double unIncomeInterest;
		
		public double incomeByFriend;

		public double yestdayIncome;
		
		/**
		 * The cg-suffixed pair sits beside freezeAmount and availableAmount as separate values,
		 * and nothing in this class links the two pairs.
		 */
		public double freezeAmountcg;
		public double availableAmountcg;
		
		
	}

}
