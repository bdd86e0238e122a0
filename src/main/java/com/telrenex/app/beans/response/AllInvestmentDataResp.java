/*
 * Response whose Data carries result, code and msg strings. The code field appears here but not in
 * most sibling Data classes.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AllInvestmentDataResp extends BaseResp implements Serializable {
	

	
	public Data data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data implements Serializable {
		
		public String result;
		public String code;
		public String msg;
		
		
		
	}

}
