/*
 * Holds one contact's display name, mobile number and sort letter through plain getters and
 * setters; name and mobilePhone are also public, so callers may set them directly without the
 * setters.
 */
package com.telrenex.app.beans.bean;

import java.io.Serializable;

/**
 * 通讯录联系人: a phone contact, with the letter it is sorted and grouped under. Lists of them are
 * passed between screens in a Bundle.
 */
public class ContactInfo implements Serializable {
    public String name;             // 姓名 (无姓名时为号码)
    public String mobilePhone;      // 手机号
    private String sortLetters;     // 首字母, 非A-Z为"#"

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Nothing here derives the letter from the name: whoever builds the contact must set it, or it
     * stays null.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
