/*
 * Holds the reply listing a user's coupons: Data carries a result string and a list of Coupon
 * entries, each with time, amount, validity and borrow-type fields.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询用户优惠券列表 response
 */
public class FindCouponTicketListAvaResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        public String result;

        public ArrayList<Coupon> list;

        public class Coupon implements Serializable {
        	public String id;
            public String title;
            public String url;
            /**
             * The two times are longs while periodValidity and borrowPeriod are strings, so each
             * needs different handling.
             */
            public long endTime;
            public long startTime;
            public double amount;
            /**
             * availableDays and periodType are ints and read 0 when never assigned, unlike the
             * string fields, which stay null.
             */
            public int availableDays;
            public int periodType;
            public String type;
            public String status;
            public String periodValidity;
            public String borrowPeriod;
            public String ticketNumber;
            public String borrowType;
            public String borrowTypeName;
            public String borrowTypeNew;
            public String investmentAmount;
        }
    }
}
