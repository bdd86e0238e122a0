/*
 * Carries the daily sign-in state: the static Data bundles the sign state, streak and monthly
 * counts, Jf figures as mixed ints and strings, rule texts, a prize list and per-day CalendarDatas
 * entries.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

/**
 * 功能 签到
 */
public class SignInResp extends BaseResp {
    public Data data;

    /**
     * Static, unlike the inner Data classes of sibling replies, so it can be built without a
     * SignInResp.
     */
    public static class Data implements Serializable {
        public String timeStamp;
        /**
         * An int result here, while many sibling replies carry result as a string.
         */
        public int result;
        public String msg;
        //签到日历信息列表
        public List<CalendarDatas> calendarDatas;
        //签到大规则frame
        public String signDetail;
        //下一个月可获得的积分
        public String tomorrowJf;
        //签到规则详情
        public String signNote;
        //已连续签到次数
        public int continuousSignCount;
        //签到状态 2 未签到   1  已签到
        public int sign;
        //本月已获得积分
        public String thisMonthJf;
        //系统级别签到规则
        public String sendPrizeRule;
        //签到小规则（文字）
        public String signInStrategy;
        public int monthSignCount;
        //签到小规则（文字）
        public String signInStrategyOne;
        //签到小规则（文字）
        public String signInStrategyTwo;
        //签到小规则（文字）
        public String signInStrategyThree;

        /**
         * An int like monthSendJf, while tomorrowJf, thisMonthJf and totalJf are strings; convert
         * before comparing them.
         */
        public int todaySendJf;
        //今日签到获得积分规则说明
        public String todaySendJfNote;
        //连续签到获得积分规则说明
        public String continuousSignCountNote;
        //本月签到获得积分规则说明
        public String monthSendJfNote;

        public int monthSendJf;
        //本月签到详情
        public List<String> prizeList;
        public String totalJf;

        public int userId;
        //pc端签到规则
        public String pcSendPrizeRule;


        public static class CalendarDatas implements Serializable {

            /**
             * A string, not a boolean; the values it takes are not fixed here.
             */
            public String signedIn;
            public String picture;
            public int day;
            public String giftName;
            public String reminder;
        }
    }
}
