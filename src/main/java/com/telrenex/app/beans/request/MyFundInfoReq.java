package com.telrenex.app.beans.request;

import java.io.Serializable;

public class MyFundInfoReq extends BaseReq implements Serializable {
    public String userId;	//	当前用户id
    public int pageNum;	//	当前页	string	1）1模拟
    public int pageSize;	//	每页数量	string	1）20模拟
}
