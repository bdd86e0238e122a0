/*
 * Serializable record of a user's work information: industry, company province, city, county and
 * detailed address, company name, office phone, monthly income, department, position, two photo
 * strings and create and update times. Several values come as a code and a name pair, and both
 * halves are kept as strings. toString writes all 21 fields in declaration order, so a whole
 * record fits in one log line.
 */
package com.telrenex.consume.beans.bean;

import java.io.Serializable;

public class WorkMessage implements Serializable {
    /**
     * Each Code field is paired with a Name field of the same prefix; keep the two in step when
     * setting one of them.
     */
    public String undertakeIndustryCode;
    public String undertakeIndustryName;
    public String companyProvinceCode;
    public String companyProvinceName;
    public String companyCityCode;
    public String companyCityName;
    public String companyCountyCode;
    public String companyCountyName;
    public String companyDetailedAddress;
    public String companyName;
    public String officePhone;
    public String monthlyIncomeCode;
    public String monthlyIncomeName;
    public String departmentName;
    public String positionName;
    public String userId;
    public String lnWorkInfoId;
    public String visitingCardPhoto;
    public String workCardPhoto;
    /**
     * Times are plain strings, so no date format is checked or parsed here.
     */
    public String createTime;
    public String updateTime;

    @Override
    public String toString() {
        return "WorkMessage{" +
                "undertakeIndustryCode='" + undertakeIndustryCode + '\'' +
                ", undertakeIndustryName='" + undertakeIndustryName + '\'' +
                ", companyProvinceCode='" + companyProvinceCode + '\'' +
                ", companyProvinceName='" + companyProvinceName + '\'' +
                ", companyCityCode='" + companyCityCode + '\'' +
                ", companyCityName='" + companyCityName + '\'' +
                ", companyCountyCode='" + companyCountyCode + '\'' +
                ", companyCountyName='" + companyCountyName + '\'' +
                ", companyDetailedAddress='" + companyDetailedAddress + '\'' +
                ", companyName='" + companyName + '\'' +
                ", officePhone='" + officePhone + '\'' +
                ", monthlyIncomeCode='" + monthlyIncomeCode + '\'' +
                ", monthlyIncomeName='" + monthlyIncomeName + '\'' +
                ", departmentName='" + departmentName + '\'' +
                ", positionName='" + positionName + '\'' +
                ", userId='" + userId + '\'' +
                ", lnWorkInfoId='" + lnWorkInfoId + '\'' +
                ", visitingCardPhoto='" + visitingCardPhoto + '\'' +
                ", workCardPhoto='" + workCardPhoto + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
