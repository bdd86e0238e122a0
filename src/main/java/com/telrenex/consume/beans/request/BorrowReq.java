package com.telrenex.consume.beans.request;

/**
 * Full loan application. Amounts and terms are ints, while serviceFee is a double.
 */
public class BorrowReq extends com.telrenex.app.beans.request.BaseReq {
    public String idCard;                 //身份证号
    public String holdIdCardPhoto ; //持身份证照片原图信息
    public String idCardPositivePhoto ;//身份证正面照片原图信息
    public String idCardBackPhoto ;    //身份证反面照片原图信息
    public int loanAmount; //借款金额
    public int loanTerm; //借款期限
    /**
     * 0 means days and 1 means months, so loanTerm is read in that unit.
     */
    public int loanTermType; //借款期限类型,0:天,1:月
    public String bankName; //提现银行卡银行名称
    public String bankCardNo; //提现银行卡银行账户
    public String bankCode;                          //提现银行编号
    public String userId; //用户 id
    public String loanApplicationCode;  //借款用途编号
    public String loanApplicationName;  //借款用途名称
    public int repaymentAmountSum; //还款总额
    public String borrowerInfoId; //借款人基础信息 id
    public String mobilePhone; //手机号
    public String otherContactName; //其他联系人，姓名
    public String otherRelationCode; //其他联系人，关系编号
    public String otherRelationName; //其他联系人，关系名称
    public String otherContactPhone; //其他联系人，手机号
    public String monthlyIncomeCode; //月收入编号
    public String monthlyIncomeName; //月收入
    public double serviceFee; //服务费
    public String emergencyContactName; //紧急联系人，姓名
    public String emergencyRelationCode; //紧急联系人，关系编号
    public String emergencyRelationName; //紧急联系人，关系名称
    public String emergencyContactPhone; //紧急联系人，手机号
    public String liveProvinceCode; //居住地址省份编号
    public String liveProvinceName; //居住地址省份名称
    public String liveCityCode; //居住地址城市编号
    public String liveCityName; //居住地址城市名称
    public String liveCountyCode; //居住地址县区编号
    public String liveCountyName; //居住地址县区名称
    public String liveDetailedAddress; //居住地址详细地址
    public String creditHolderName; //持卡人姓名
    public String creditNo; //信用卡号
    public String creditAmount; //信用额度
    public String creditEmail; //信用卡绑定邮箱
    public String emailPwd; //信用卡绑定邮箱密码
    public String emailIndependentPwd; //信用卡独立密码
    public String companyDetailedAddress; //单位所在地详细地址
    public String highestDegreeCode; //最高学历编号
    public String highestDegreeName; //最高学历名称
    public String graduatedUniversity; //毕业院校
    public String companyName; //公司名称
    public String officePhone; //单位电话
    public String companyAddressProvinceCode; //公司地址，省编号
    public String companyAddressProvinceName; //公司地址，省名称
    public String companyAddressCityCode; //公司地址，市编号
    public String companyAddressCityName; //公司地址，市名称
    public String companyAddressCountyCode; //公司地址，县编号
    public String companyAddressCountyName; //公司地址，县名称
    /**
     * Must be the batch id returned when the address book was pushed. The server checks it against
     * that batch.
     */
    public String emergencyBatchId; //推送通讯录时返回的批次号，用于提交时跟后台校验
}
