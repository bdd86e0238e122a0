/*
 * Holds the coupon-count reply; the count arrives as a string inside Data, so callers parse it
 * before doing arithmetic with it.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询优惠券数量 response
 */
public class FindCouponCountResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String	count;
    }

}
