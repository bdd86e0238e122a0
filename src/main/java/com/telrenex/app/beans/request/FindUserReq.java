package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindUserReq extends BaseReq implements Serializable {
    /**
     * May be left empty, in which case the member system default is returned instead of a specific
     * user.
     */
    public String userId;//所登录用户id	string	1）123模拟，2）　为空，获取会员系统默认
}
