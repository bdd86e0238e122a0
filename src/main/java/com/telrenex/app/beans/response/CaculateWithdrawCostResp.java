/*
 * Response whose Data holds a single double fee that reads 0.0 until assigned; toString prints
 * Data in its default class-and-hash form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CaculateWithdrawCostResp  extends BaseResp implements Serializable {


	public Data data;

    @Override
    public String toString() {
        return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
    }

    public class Data implements Serializable {
        public double fee;
    }

}
