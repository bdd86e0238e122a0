package com.telrenex.app.beans.request;

import java.io.Serializable;

public class IncomeTransferRecordListReq extends BaseReq implements Serializable {

    public String userId;
    public String pageNo;//	第几页	string	1）第几页
    public String pageSize;//	每页展示条数	string	1）每页展示条数
    /**
     * Sort field name: investOrderTime by time, lendRatetender by rate, ratepayperiod by year.
     */
    public String orderBy;//	字段名称	string	1）investOrderTime按时间lendRatetender按利率ratepayperiod按年
    /**
     * Sort direction string, ascending or descending.
     */
    public String isDesc;//	的方式（下拉和收起）asc正排头序dese倒序
}
