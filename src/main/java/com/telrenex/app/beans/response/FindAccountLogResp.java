/*
 * Account log reply. Data holds an int totalRow, an int result and a list of AccountLog entries.
 * Each entry mixes double balances with string amounts, a numeric-coded log type, and text fields
 * for trader, note and time.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.List;

public class FindAccountLogResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public int totalRow;
        /**
         * This int result is separate from the inherited result field that the outer toString
         * prints.
         */
        public int result;
        public List<AccountLog> list;

        public class AccountLog implements Serializable {
            public double availableAmount;//可用余额
            public double loanAmount;//待收本金
            public double freezeAmount;//冻结余额
            public double unincomeAmount;//待收利息
            /**
             * A string, unlike the double balances above, so it must be parsed before any
             * arithmetic.
             */
            public String unrepaymentAmount;//待还金额
            /**
             * The type code is kept as text and matches the numbered list in its comment.
             */
            public String accountLogType;//收支类型 1：投资冻结2:还款冻结3:满标冻结4:取消满标冻结5:收益冻结6:管理费用冻结7:投资资金来源8:投资资金返还9:还款资金来源10:还款资金返还11:回收本金来源12:逾期罚息来源13:逾期罚息返还14:收益资金来源15:收益资金返还16:提现手续费17:取消提现18:充值19:第三方划款-收入20:第三方划款-支出21:转账支出费用22:转帐转入23:转帐转出24:借款奖励支出费用25:投资返利-收入26:投资返利-支出27:充值手续费28:豆子购买支出29:豆子购买退款30:投标奖励来源31:投资资金收取手续费32:理财投资管理费用33:提现34:代金券购买35:平台续费36取现成功返回冻结金额 38提现手续费-人工操作-收入 39提现手续费-人工操作-支出 40冻结投资款-提交投标时的冻结资金 41投资款取回-投标非满标或发生异常时相应的投资款取回 42投资款支出-满标后资金流向借款人 43冻结投标冻结费用-满标成功时扣除非正常投标冻结费用
            public String traderName;//交易对象
            public String note;//备注
            public String noCashAmount;//已还本息
            public String amount;//收支金额
            public String createTime;//交易时间
            public String syscodeName;//交易类型
        }
    }
}
