/*
 * Response whose data is a plain list of strings with no wrapper object. toString prints that list
 * after the inherited errorMsg and result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class AdvancedResp extends BaseResp implements Serializable {

	public List<String> data;

	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

}
