/*
 * Everything a borrower has already filled in, flattened into one data object: estimated and
 * audited amounts with status flags, bank and credit card details, ID, company and home addresses,
 * income, education, two contacts and ID photos. Unlike most replies here, data has no result or
 * msg field.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class GetInfoFilledInResp extends BaseResp {
	public Data data;

	public class Data implements Serializable {

		public String lnBorrowerInfoId;
		public String userId;
		/**
		 * The three amounts run in order: first estimate, second estimate, then the near-final
		 * audited amount.
		 */
		public String secondEstimatedAmount;//二次预估额度
		public String firstEstimatedAmount;//一次预估额度
		public String reFactEstimatedAmount;//准实际审核额度
		public String reCreditResult;//信用卡审核的结果
		public String reAddressValidity;//地址的合规性
		public String reBorrowerExamine;//基本信息表单审核初始化为空,机审不通过初始化为N，审核通过初始化为Y
		public String reCreditCardBind;//信用卡绑定状态 初始化为N 绑定信用卡后为Y 信用卡过期后，再次校验信用卡有效性状态改为N
		public String reAdviceCreditDays;//建议借款天数
		public String reAdviceCreditPeriods;//建议借款期数
		public String reAdviceInterestRate;//建议借款利率
		public String bankCardNo;//银行卡卡号
		public String bankCode;
		public String creditAmount;//信用额度
		public String emailIndependentPwd;//邮箱独立密码
		public String creditHolderName;//持卡人
		public String creditEmail;//邮箱
		public String creditNo;//信用卡卡号
		public String emailPwd;//邮箱登录密码
		public String creditAuditFailureCode;
		public String applyEffectTime;//申请时间
		public String idCard;
		public String companyName;
		public String companyDetailedAddress;

		/**
		 * Company address comes as code and name pairs per level, matching the live address fields
		 * below.
		 */
		public String companyAddressProvinceCode;
		public String companyAddressProvinceName;
		public String companyAddressCityCode;
		public String companyAddressCityName;
		public String companyAddressCountyCode;
		public String companyAddressCountyName;
		public String liveDetailedAddress;

		public String liveProvinceCode;
		public String liveProvinceName;
		public String liveCityCode;
		public String liveCityName;
		public String liveCountyCode;
		public String liveCountyName;
		public String monthlyIncomeCode;
		public String monthlyIncomeName;
		public String highestDegreeCode;
		public String highestDegreeName;

		public String graduatedUniversity;
		public String officePhone;
		/**
		 * Each contact has a batch ID, relation code and name, contact name and phone; the "other"
		 * contact repeats the same shape.
		 */
		public String emergencyBatchId;
		public String emergencyRelationCode;
		public String emergencyRelationName;
		public String emergencyContactName;
		public String emergencyContactPhone;

		public String otherBatchId;
		public String otherRelationCode;
		public String otherRelationName;
		public String otherContactName;
		public String otherContactPhone;
		public String mobilePhone;
		/**
		 * Photo values for the ID card, matching the fields sent in lnIdCardInfo requests.
		 */
		public String holdIdCardPhoto;
		public String idCardPositivePhoto;
		public String idCardBackPhoto;

	}
}
