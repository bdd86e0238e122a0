/*
 * Lists the static page links: Data is a flat set of URL strings for guides, agreements, risk
 * notices, help and fee explanations, plus one int state for the compliance questionnaire. Several
 * risk notice links sit in separate fields, from leruleoneUrl to lerulefourUrl, next to
 * jjsRiskWarningUrl and jjsRiskWarning2Url. The inherited errorMsg and result travel alongside.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 静态页链接返回实体
 */
public class SettingH5UrlResp extends BaseResp implements Serializable {
    /**
     * Null until set, in which case toString prints "data: null".
     */
    public Data data;

    @Override
    public String toString() {
        // Data has no toString of its own, so only its class name and hash appear.
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    /**
     * Each field is independent and null until set; only complianceQuestionState is numeric and
     * defaults to 0.
     */
    public class Data implements Serializable {
        //新手指引链接
        public String newClientGuide;
        //注册认证
        public String openStockAccountUrl;
        //名词解释
        public String leBorrowQuestionUrl;
        //合规问卷
        public String complianceQuestionUrl;
        //合规问卷状态
        public int complianceQuestionState;
        //风险提示书
        public String jjsRiskWarningUrl;
        //帮助农人
        public String helpFarmer;
        //风险提示书
        public String jjsRiskWarning2Url;
        //关于我们URL列表
        public String platformIntroduce;
        //帮助中心
        public String appHelpCenterUrl;
        //银行信息图片url
        public String bankMsgPictureUrl;
        //投资风险提示
        public String leaseagreementUrl;
        //相关协议
        public String jjsSubscriptionAgreementUrl;


        //开通第三方银行存管借款人协议规则:
        public String jzdAgreement;
        //债权转让协议规则:
        public String zzbAgreement;
        //开通第三方银行存管借款人协议:
        public String gldAgreement;
        //开通第三方银行存管风险揭示书:
        public String safeEnsure;
        //开通第三方银行存管持续性经营承诺书:
        public String jykhdyAgreement;
        //开通第三方银行存管风险保证金托管协议:
        public String fydAgreement;


        //定时到期红包活动说明
        public String timingRedDescUrl;
        //风险提示书
        public String leruleoneUrl;
        //风险提示书-2
        public String leruletwoUrl;
        //风险提示书-3
        public String lerulethreeUrl;
        //风险提示书-4
        public String lerulefourUrl;
        //收益计算器
        public String InterestDemo;
        //问题反馈
        public String factoroneUrl;
        //新手指引
        public String factortwoUrl;
        //线下充值说明
        public String offlineExplainUrl;
        //支付宝充值说明
        public String alipayExplainUrl;
        //提现费用说明
        public String withdrawFeePromptUrl;
        //提现条件说明
        public String withdrawNoticeUrl;
        /**
         * 资金信托--借款协议
         */
        public String loanAgreementUrl;
        /**
         * 基金理财小额贷款信托资金信托合同
         */
        public String loanAgreementCgUrl;
    }
}
