/*
 * Loan submit request with borrower info id, user id, loan purpose code and name, amount, term,
 * term type, service fee and repayment total. Numbers are boxed Integer or strings, so any value
 * left unset stays null.
 */
package com.telrenex.consume.beans.request;

public class ThirdSubmitReq extends BaseReq {
    public String borrowerInfoId;
    public Integer userId;
    public String loanApplicationCode;
    public String loanApplicationName;
    public String loanAmount;
    public Integer loanTerm;
    public Integer loanTermType;
    public String serviceFee;
    public String repaymentAmountSum;

    @Override
    public String toString() {
        return "ThirdSubmitReq{" +
                "userId=" + userId +
                ", borrowerInfoId='" + borrowerInfoId + '\'' +
                ", loanApplicationCode='" + loanApplicationCode + '\'' +
                ", loanApplicationName='" + loanApplicationName + '\'' +
                ", loanAmount=" + loanAmount +
                ", loanTerm=" + loanTerm +
                ", loanTermType=" + loanTermType +
                ", serviceFee=" + serviceFee +
                ", repaymentAmountSum=" + repaymentAmountSum +
                '}';
    }
}
