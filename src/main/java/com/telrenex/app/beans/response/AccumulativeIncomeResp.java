/*
 * Response whose data is a list of AccumulativeIncome items. toString appends the inherited
 * errorMsg and result, then the list itself. Because string concatenation is used, an absent list
 * prints as null.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.AccumulativeIncome;

import java.io.Serializable;
import java.util.List;

/**累计收益*/
public class AccumulativeIncomeResp extends BaseResp implements Serializable {

	public List<AccumulativeIncome> data;



	@Override
	public String toString() {
		return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
	}

}
