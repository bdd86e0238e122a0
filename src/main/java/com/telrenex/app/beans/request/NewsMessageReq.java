package com.telrenex.app.beans.request;

import java.io.Serializable;

public class NewsMessageReq  extends BaseReq implements Serializable {
    public String userId;//当前用户id	string
    public int pageNo;//	页码	string
    public int pageSize;//每页长度	string
    public String nodeId;//文章分类	string
}
