/*
 * Holds the data for a fund income chart: ChartData gives a max and a min show rate plus a list of
 * FundItem points, each a time string and a float rate.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

public class FindFundIncomeRunChartResp extends BaseResp implements Serializable {
    
    public ChartData data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
    
    public static class ChartData implements Serializable{
        /**
         * Both bounds are taken as received; nothing here derives them from the list.
         */
        public float maxShowRate;
        public float minShowRate;
        public ArrayList<FundItem> list;
    }
    
    public static class FundItem implements Serializable{
        public String statisticTim;
        public float showRate;
    }

}
