/*
 * Carries recommended loan listings: DataEntity groups a recommend flag, three single featured
 * listings and a list, all sharing the static FineBorrowEntity shape of rates, progress, term,
 * status and tags.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class RecommendBorrowInfoResp extends BaseResp {

    public DataEntity data;

    /**
     * Static, so instances need no enclosing response object, unlike the inner Data classes of the
     * other replies.
     */
    public static class DataEntity implements Serializable {

        public String isInvestRecommend;

        public FineBorrowEntity newBorrow;

        public FineBorrowEntity youPlusBorrow;

        /**
         * Only this slot is a list; the other three hold one listing each and stay null until set.
         */
        public List<FineBorrowEntity> borrow;

        public FineBorrowEntity vipBorrow;

        /**
         * The boxed basicRate can be null, while the primitive annualRate and investPercent
         * default to 0.0.
         */
        public static class FineBorrowEntity implements Serializable {
            /**
             * 标的号
             */
            public int borrowId;
            /**
             * 标标题名称
             */
            public String title;
            /**
             * 标标题名称
             */
            public String highTitle;
            /**
             * 年化收益率
             */
            public double annualRate;
            /**
             * 基准利率
             */
            public Double basicRate;
            /**
             * 浮动利率
             */
            public String floatRate;
            /**
             * 标种类型
             */
            public String borrowType;
            /**
             * 超出部分
             */
            public double investPercent;
            /**
             * 进度条数值
             */
            public int investPercentInt;
            /**
             * 标期限时间
             */
            public int loanPeriod;
            /**
             * 距离投资时间
             */
            public int leaveToInvest;
            //状态进行中 状态：1：投标中，3：回款中，5：已还款
            public int status;
            /**
             * 可投余额
             */
            public String remainingCapital;
            /**
             * 0 原生总标  1 原生分标   2 汇添金原生标
             */
            public String factorFlag;
            public String depositoryId;
            public int loanPeriodtype;
            /**
             * 浮动利率还是固定利率
             */
            public String rateType;

            /**
             * List of tag strings; null until set.
             */
            public List<String> highTagList;
        }

    }
}
