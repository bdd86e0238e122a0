/*
 * Carries a remaining-time value for a listing as one long in Data.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 标剩余时间
 */
public class SurplusTimeResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        /**
         * No unit is stated here; it stays 0 until set.
         */
        public long resultTime;

    }
}
