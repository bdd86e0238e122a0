/*
 * Carries a score account: Data holds the avatar URL, the user name and int totals for frozen,
 * overall, consumed and income score.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 功能 融膜积分账户管理返回实体
 */
public class ScoreAccountResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: "
                + data;
    }

    public class Data implements Serializable {
        public String picUrl;//头像图片
        public int freezeScore;//冻结积分
        public int score;//总共积分
        public int consume;//消费积分
        /**
         * Int total with no note of its own; it stays 0 until set.
         */
        public int income;
        public String userName;
    }
}
