/*
 * Serializable holder for one address-book contact: name, mobile, company, address, job title,
 * email, birthday, remark and group, all as strings.
 */
package com.telrenex.consume.beans.bean;

import java.io.Serializable;

public class ContactInfoUp implements Serializable {
    public String book_name;
    public String book_mobile;
    public String company_name;
    public String address;
    public String job_title;
    public String email;
    public String birthday;
    public String remark;
    public String book_group;
}
