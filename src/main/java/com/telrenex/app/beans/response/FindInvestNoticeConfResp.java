/*
 * Holds the investment-notice configuration reply: Data has an image url string and a message
 * string, and toString shows Data only in the default Object form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询投资提示配置 response
 */
public class FindInvestNoticeConfResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        public String imgUrl;

        public String investMsg;
    }
}
