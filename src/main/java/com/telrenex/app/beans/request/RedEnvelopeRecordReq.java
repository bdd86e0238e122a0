package com.telrenex.app.beans.request;

import java.io.Serializable;

public class RedEnvelopeRecordReq extends BaseReq implements Serializable {

    public String userId;
    public int pageNo	;//	第几页	string	1）第几页
    public int pageSize;//	每页展示条数	string	1）每页展示条数
}
