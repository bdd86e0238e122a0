/*
 * Borrower profile for a loan listing. Data splits it into separate groups: personal and company
 * fields, enterprise fields, an attachment list, verification statuses, a credit record, house and
 * car collateral, and a description. Each group is a non-static inner class of Data, so its
 * instances belong to an enclosing Data. toString prints the inherited errorMsg and result with
 * data in default object form.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获得借款人信息
 *
 */
public class GetBorrowUserInfoResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        /**
         * Every group field here defaults to null, so code that reads a section must check it
         * first.
         */
        public BorrowUserMsg borrowUserMsg;
        public EnterpriseMsg enterpriseMsg;
        public ArrayList<AuthType> attachs;
        public AuthStatus authStatus;
        public CreditRecord creditRecord;
        public Loanhouse loanhouse;
        public Loancar loancar;
        public Description description;

        /**
         * Mixes personal fields with company fields such as businessName, registeredCapital and
         * legalPerson; nearly all are strings, so values like age or monthIncome need parsing
         * before arithmetic.
         */
        public class BorrowUserMsg implements Serializable {
            public String userId;
            public String realName;
            public String createTime;
            public String birthday;
            public String sex;
            public String hukou;
            public String address;
            public String jobcity;
            public String professionType;
            /**
             * The only int in this group, defaulting to 0 when absent; this class does not link it
             * to the string professionType.
             */
            public int professionTypeNum;
            public String maritalStatus;
            public String house;
            public String houseloan;
            public String car;
            public String carloan;
            public String monthIncome;
            public String education;
            public String school_graduation;
            public String age;
            public String businessName;
            public String industry;
            /**
             * comanpyType, companyType and companyType1 are three independent fields with nothing
             * here linking them.
             */
            public String comanpyType;
            public String position;
            public String workyear;
            public String name;
            public String companySize;
            public String companyAddress;
            public String income;
            public String scale;
            public String status;
            public String businessLicences;
            public String tradeType;
            public String orgStructureCode;
            public String registeredCapital;
            public String registerDepar;
            public String companyType;
            public String companyType1;
            public String enterpriseName;
            public String legalPerson;
            public String operatePeriod;
            public String runningRange;
            public String setUpDate;
        }

        /**
         * Repeats names also found in BorrowUserMsg, such as enterpriseName, legalPerson and
         * companyAddress; the two copies are separate fields and are not kept in step.
         */
        public class EnterpriseMsg implements Serializable {
            public String enterpriseName;
            public String legalPerson;
            public String registrationTime;
            public String legalPersonSex;
            public String companyAddress;
            public String registerCapital;
        }

        /**
         * Verification results as strings, pairing status fields with unsuffixed ones such as
         * realNameAuth and phoneAuth; this group carries its own result and msg as well.
         */
        public class AuthStatus implements Serializable {
            public String basicAuthStatus;
            public String realNameAuthStatus;
            public String realNameAuth;
            public String emailAuthStatus;
            public String phoneAuthStatus;
            public String phoneAuth;
            public String incomeAuthStatus;
            public String maritalAuthStatus;
            public String jobAuthStatus;
            public String jobAuth;
            public String result;
            public String msg;
        }


        /**
         * Counts and amounts are doubles defaulting to 0.0, while advanceRepaymentCount and
         * onTimeRepaymentCount are strings, so the two kinds need different handling when combined
         * or displayed.
         */
        public class CreditRecord implements Serializable {
            public double countAll;
            public double countSuccess;
            public double sumOverdual;
            public double repaymentAmount;
            public double countFinish;
            public double waitRepaymentAmount;
            public double countOverdual;
            public double amount;
            public String advanceRepaymentCount;
            public String onTimeRepaymentCount;
            public double credit;
            public String creditPath;
        }

        /**
         * House collateral held entirely as strings, including area, cost and dates, which need
         * parsing before any arithmetic.
         */
        public class Loanhouse implements Serializable {
            public String houseGetType;
            public String buildYear;
            public String houseIsMortgage;
            public String houseName;
            public String houseNature;
            public String commonSituation;
            public String isFrozen;
            public String houseType;
            public String houseUse;
            public String housePropetyNumber;
            public String houseCoveredArea;
            public String rights;
            public String houseCostDate;
            public String houseAmount;
            public String houseAssetCost;
            public String houseAddress;
        }

        /**
         * Car collateral as strings, including kilometers and cost.
         */
        public class Loancar implements Serializable {
            public String carBrand;
            public String carCostDate;
            public String isImported;
            public String carRankNumber;
            public String engineNumber;
            public String carNumber;
            public String kilometers;
            public String carCost;
            public String vehicleModel;
            public String transfer;
        }

        /**
         * Wraps a single string, so the text is read as data.description.description.
         */
        public class Description implements Serializable {
            public String description;
        }
    }
}
