/*
 * Holds the reply to a borrowing-rule query: one Data record with the rule content, its id and the
 * borrow type, all strings, and no toString override.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 查询借款规则 response
 */
public class FindBorrowRuleResp extends BaseResp implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public String ruleContent;
        public String ruleId;
        public String borrowType;
    }
}
