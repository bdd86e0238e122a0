/*
 * Holds the email-query reply; Data has its own result and msg strings, separate from the
 * inherited errorMsg and result that toString prints.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询邮箱 response
 */
public class FindEmailResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        public String result;

        public String msg;
    }

}
