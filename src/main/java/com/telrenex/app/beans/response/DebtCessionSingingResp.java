/*
 * Signing reply for debt transfer. Data carries upper-case fields such as serial number, card,
 * date and time, plus the signing target URL, redirect and notify addresses, parameters and a SIGN
 * value.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DebtCessionSingingResp extends BaseResp {

    /**
     * Declared explicitly so the serialization identity does not shift when members change.
     */
    private static final long serialVersionUID = 1L;

    public Data data;

    @Override
    public String toString() {
        // Unlike its siblings, it prints the inherited code instead of result, with no space
        // before "code:".
        return " errorMsg: " + errorMsg
                + "code: "+code+" data: " + data;
    }

    public class Data implements Serializable {
        public String SERI_NO;// 流水号
        public String COINSTCODE;// 机构名(消金/金测)
        public String CARDNBR;// 卡号
        public String TRXDATE;// 日期
        public String TRXTIME;// 时间
        public String BANKCODE;//银行代码(只送英文)
        public String mobile;// 手机号
        public String COINSTCHANNEL;//消金渠道号
        public String SEQNO;//序列号：sernbr + userId(程序生成)
        public String result;//查询结果(1:成功;0:失败；其它：错误信息)
        public String txCode;//平台唯一编码
        public String TARGET_URL;//平台自动签约地址
        public String retUrl;//平台自动签约重定向地址
        public String notifyUrl;//平台自动签约返回通知地址
        public String parameters;//平台签约关键字
        public String SIGN;
    }
}
