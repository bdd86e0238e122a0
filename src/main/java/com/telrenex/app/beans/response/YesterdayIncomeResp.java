/*
 * Response whose data is a plain list of YesterdayIncome entries rather than a nested Data object,
 * and toString prints that list.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.YesterdayIncome;

import java.io.Serializable;
import java.util.List;

public class YesterdayIncomeResp extends BaseResp implements Serializable {

    public List<YesterdayIncome> data;

    @Override public String toString() {
        return
    " errorMsg: "+ errorMsg +
    " result: "+ result +
    " data: "+ data;
    }
}
