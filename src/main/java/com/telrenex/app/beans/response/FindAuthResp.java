/*
 * Holds the reply to a query for one authentication state of a user: the inherited errorMsg and
 * result, plus a Data record made only of string fields.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询用户某认证状态 response
 */
public class FindAuthResp extends BaseResp implements Serializable {

    public Data data;

    /**
     * Data has no toString of its own, so the data part prints in the default Object form, or as
     * null when no Data was set.
     */
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String id;

        public String authIcon;

        public String note;

        public String authTypeId;

        public String authTypeName;

        public String score;

        public String validDate;

        public String approveTime;

        public String status;
    }
}
