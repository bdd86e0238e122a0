/*
 * Carries one address-book contact saved during guided setup: the owner's user id, the contact's
 * name and phone, a relationship code with its display name, a batch id, a clicked flag,
 * timestamps and five spare fields. Every field is a String, including the 0/1 flag and the times,
 * so callers compare or parse text.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 系统引导保存的通讯录联系人字段
 */
public class ContactInfoDetail implements Serializable{
    public String userId;// 用户id
    public String contactName;// 联系人名字
    public String contactPhone;// 联系人手机号
    public String lnContactInfoId;// 主键
    public String contactRelationCode;// 联系人关系code
    public String contactRelationName;// 联系人关系
    public String contactBatchId;// 批次号
    /**
     * Compared as text: "0" or "1" per the note, and null while unset.
     */
    public String emergencyStatus;// 是否点击(0:未点击，1：已点击)
    public String createTime;// 创建时间
    public String updateTime;// 更新时间
    public String reservedFieldV1;// 保留字段1
    public String reservedFieldV2;// 保留字段2
    public String reservedFieldV3;// 保留字段3
    public String reservedFieldV4;// 保留字段4
    public String reservedFieldV5;// 保留字段5

    /**
     * Writes every field, phone number included, so any log built from it holds the contact's
     * personal data.
     */
    @Override
    public String toString() {
        return "ContactInfoDetail{" +
                "userId='" + userId + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", lnContactInfoId='" + lnContactInfoId + '\'' +
                ", contactRelationCode='" + contactRelationCode + '\'' +
                ", contactRelationName='" + contactRelationName + '\'' +
                ", contactBatchId='" + contactBatchId + '\'' +
                ", emergencyStatus='" + emergencyStatus + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", reservedFieldV1='" + reservedFieldV1 + '\'' +
                ", reservedFieldV2='" + reservedFieldV2 + '\'' +
                ", reservedFieldV3='" + reservedFieldV3 + '\'' +
                ", reservedFieldV4='" + reservedFieldV4 + '\'' +
                ", reservedFieldV5='" + reservedFieldV5 + '\'' +
                '}';
    }
}
