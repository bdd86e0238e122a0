/*
 * Holds the reply for one exchange order's details: a single Data record with item, score, name,
 * phone, address and order fields. Here Data overrides toString, so the outer toString shows every
 * field instead of a default Object form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询兑换详情 response
 */
public class FindExchangeDetailResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String picUrl;
        public String eventName;
        public String itemCount;
        public String score;
        public long createTime;
        public String name;
        public String phone;
        public String address;
        public String path;
        public int orderType;
        public String ticketNum;
        @Override
        public String toString() {
            // Lists all eleven fields in declaration order; a missing string shows as null, for
            // example "picUrl=null".
            return "Data [picUrl=" + picUrl + ", eventName=" + eventName + ", itemCount=" + itemCount + ", score="
                    + score + ", createTime=" + createTime + ", name=" + name + ", phone=" + phone + ", address="
                    + address + ", path=" + path + ", orderType=" + orderType + ", ticketNum=" + ticketNum + "]";
        }

    }

}
