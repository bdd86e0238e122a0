/*
 * Carries a user's detail record: the inherited status fields plus a Data payload of personal, job
 * and asset fields with an array of related contacts. Data has no toString, so the toString here
 * prints data in its default class-name-and-hash form, or "null" when no payload is set.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

/**
 * 获取用户详情
 *
 */
public class FindUserInfoResp extends BaseResp {
    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public Data data;

    public class Data implements Serializable {
        public int id;
        public String realName;
        public String birthday;
        public int userType;
        public String idCard;
        public String address;
        public String jobEmail;
        public String schoolGraduation;
        public String industry;
        public int education;
        public int maritalStatus;
        public int income;
        public String obligee;
        public int house;
        public int car;
        public String companyPhone;
        public String corporation;
        public String companyAddress;
        public String bondTransSignStatus;
        public String position;

        /**
         * Defaults to null until assigned, so callers must check it before iterating.
         */
        public RelationshipVoLis[] relationshipVoLis;

        public class RelationshipVoLis implements Serializable {
            public String name;
            public String mobilePhone;
            public int type;
            public String relation;
        }
    }

}
