/*
 * Response whose Data places a list of strings between its own result and msg. toString shows Data
 * only by class name and hash, so the list entries are not printed.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class BankNameResp extends BaseResp  implements  Serializable{
	public Data data;
			
	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

	public class Data  implements Serializable{
		public String result;
		public ArrayList<String> list;
		public String msg;
		

		
	}
	
}
