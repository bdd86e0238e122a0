/*
 * Detail response for one worry-free finance plan, where data holds amounts, rates, term,
 * progress, limits and agreement fields as one flat record.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 无忧理财详情
 */
public class WorryfreeFinanceDetailResp extends BaseResp {
    public Data data;

    public class Data implements Serializable {
        public int status;//": "状态",
        public String withDrawDesc;//": "提现描述",
        public double residualAmount; //": "剩余投资金额",
        public String joinNum;//": "加入人次",
        public double investedAmount;//": "理财计划已投资金额",
        /**
         * basicRate is a boxed Double, so it stays null when absent, whereas primitive doubles
         * such as annualRate fall back to 0.0.
         */
        public Double basicRate;//": "基准利率",
        public String floatRate;//": "浮动利率",
        public String repaymentTypeDesc;//": "还款方式描述",
        public String borrowSetName;//": "理财计划名称",
        /**
         * Times are split across types: leaveToInvest and startTime are numbers, while
         * fullApproveTime, endTime and startTimeStamp are text.
         */
        public long leaveToInvest;//": "距离下次转入时间",
        public int loanPeriodType;//": "借款期限类型",
        public int loanPeriod;//": "借款期限",
        public String description;//": "描述",
        /**
         * Progress appears twice, as the double investPercent and as the integer investPercentInt,
         * and nothing here keeps the two in step.
         */
        public double investPercent;//": "投资进度",
        public double multipleAmount;//": "倍投金额",
        public int investPercentInt;//": "投资进度（整数）",
        public String disThirdNo;//": "标号",
        public int borrowSetId;//": "理财计划编号",
        public String investLimitDesc;//": "投资限制描述",
        public double expectedIncome;//": "预期收益",
        public double planAmount;//": "计划投资总金额",
        public int repaymentType;//": "还款方式",
        public double maxAmount;//": "最大投资限额",
        public double minAmount;//": "最小投资限额",
        public String rateType;//": "利率类型",
        public long startTime;//": "开始时间",
        public String fullApproveTime;//": "满标审核时间",
        public String endTime;//": "理财计划结束计息日期",
        public String planDesc;//": "计划描述",
        public String agreementId;//": "协议编号",
        public String agreementPdfPath;//": "协议pdf路径",
        public String startTimeStamp;
        public double annualRate;
    }

    @Override public String toString() {
        return
                " errorMsg: " + errorMsg +
                        " result: " + result +
                        " data: " + data;
    }
}
