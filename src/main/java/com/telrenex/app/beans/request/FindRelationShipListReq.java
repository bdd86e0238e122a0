package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FindRelationShipListReq extends BaseReq implements Serializable {

    public String userId;//	所登录用户id	string	1）123模拟
    /**
     * "1" asks for the users this user follows, "2" for this user's followers.
     */
    public String type;//	关注/粉丝，1：关注2：粉丝	string
}
