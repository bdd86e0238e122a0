/*
 * Holds real-name status; its static nested type is named data, the same as the field, and holds
 * name, ID card, msg and result.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 实名认证状态返回实体
 */

public class RealNameStatus extends BaseResp implements Serializable{
    public data data;
    public static class data implements Serializable{
        public String realName;
        public String idCard;
        public String msg;
        public String result;

    }
}
