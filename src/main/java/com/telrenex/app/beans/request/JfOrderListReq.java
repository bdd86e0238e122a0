package com.telrenex.app.beans.request;

import java.io.Serializable;

public class JfOrderListReq extends BaseReq implements Serializable {

    public String userId;	//	所登陆用户id	string	1）123模拟
    public String pageNo;	//	第几页（分页）	string	1）1模拟
    public String pageSize;	//	长度（分页）	string	1）20模拟
    public String name;	//	商品名称	string
}
