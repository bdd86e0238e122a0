/*
 * Expected income request where amount is a string, annuRate is a double and the other inputs are
 * ints.
 */
package com.telrenex.app.beans.request;

//口子预期年化
public class RespectIncomeReq extends BaseReq {

    public String amount;
    public double annuRate;
    public int month;
    public int productType;
    public int repaymentType;
    public int loanPeriodType;
}
