package com.telrenex.app.beans.request;

import java.io.Serializable;

public class IncomeRecordListReq extends BaseReq implements Serializable {

    public String userId;
    /**
     * investId comes from the invest list page; it is an int here although the server notes
     * describe a string.
     */
    public int investId	;//	投资id	string	1）	投资列表页传入
    public int pageNo	;//	第几页	string	1）第几页
    public int pageSize;//	每页展示条数	string	1）每页展示条数
}
