/*
 * Carries an agreement lookup reply: a Data payload with its own result and message, the agreement
 * text, a URL for it and a system message. Both toString methods spell out each field, and the
 * outer one prints data as null when no payload came back.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class QueryAgreementResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return "QueryAgreementResp{" +
                "data=" + data +
                '}';
    }

    public class Data implements Serializable {
        public String msg;
        public String result;
        public String agreementInfo;	//协议内容
        public String agreementUrl;	//协议URL
        public String sysErrorMsg;	//系统信息

        @Override
        public String toString() {
            return "Data{" +
                    "msg='" + msg + '\'' +
                    ", result='" + result + '\'' +
                    ", agreementInfo='" + agreementInfo + '\'' +
                    ", agreementUrl='" + agreementUrl + '\'' +
                    ", sysErrorMsg='" + sysErrorMsg + '\'' +
                    '}';
        }
    }
}
