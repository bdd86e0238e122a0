package com.telrenex.app.beans.request;

public class GetUserInvestTrackReq extends BaseReq {
    public String userId;
    /**
     * 0 kouzi, 1 PDE, 2 new order, 3 monthly, 4 quarterly.
     */
    public String planType;//口子0 PDE1 新单2 月月聚3 季季聚4
    /**
     * 0 investing with funds in transit, 1 repaid, 6 abandoned.
     */
    public String statusSign;//0投资中 （资金在途），1成功回款，6被放弃
    public String pageNo;
    public String pageSize;
}
