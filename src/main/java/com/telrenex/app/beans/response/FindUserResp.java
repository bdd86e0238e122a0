/*
 * Basic user profile response with a Data payload of display name, icon, login counters and credit
 * fields. toString prints the inherited errorMsg and result, then data in default object form,
 * since Data has no toString.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取用户信息 相应类
 *
 */
public class FindUserResp extends BaseResp {
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public String name;
        public String icon;
        public String lastLoginIp;
        public int id;
        public int loginNum;
        public String email;
        public int credit;
        public String lastLoginTime;
        public String creditPath;
        public String mobilePhone;
    }

}
