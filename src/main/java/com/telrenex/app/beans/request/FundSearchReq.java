package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FundSearchReq extends BaseReq implements Serializable {
    public String fundCodeOrName;
    /**
     * Page number as a string, for example "1" for the first page with pageSize "20".
     */
    public String pageNum;//	当前页	string	1）1模拟
    public String pageSize;//	每页数量	string	1）20模拟
}
