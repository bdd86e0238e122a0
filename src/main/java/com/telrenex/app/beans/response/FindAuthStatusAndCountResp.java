/*
 * Holds the reply to a query for a user's authentication status and count, with the inherited
 * errorMsg and result wrapping one Data record.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询用户认证状态及认证数量 response
 */
public class FindAuthStatusAndCountResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        public String authRealStatus;

        public String authStatus;
        
        /**
         * Unlike the status strings beside it, the count is a primitive int, so it reads 0 when
         * never assigned rather than null.
         */
        public int authCount;

        public String cardNo;

        public String userName;
    }

}
