/*
 * Response for a redemption step whose Data holds a results string, an int redemptionType, and
 * three values kept as strings.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ApplyRedemptionResp extends BaseResp implements Serializable {

	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {

		public String results;
		
		public int redemptionType;
		
		/**
		 * unincomeAmount, availableAmount and feePercentage are strings, so callers must parse
		 * them before doing arithmetic; AssetListResp, by contrast, holds its amounts as doubles.
		 */
		public String unincomeAmount;
		
		public String availableAmount;
		
		public String feePercentage;
		
		
		
	}



}
