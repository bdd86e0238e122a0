/*
 * Serializable set of form values for phone, bank account, address, education, link contact, real
 * name and local photo paths.
 */
package com.telrenex.consume.beans.bean;

import java.io.Serializable;

public class RestoreData implements Serializable {
    public String phone_num;//手机号
    public String account_name;//持卡人姓名
    public String account_bank;//银行账户
    public String bank_num;//银行账号
    public String card_num;
    public String address;
    public String address_detail;//详细地址
    public String educationName;//学历
    /**
     * The three edit flags start true, so these fields count as editable until code sets a flag to
     * false.
     */
    public boolean phone_num_edit = true;
    public boolean account_bank_edit = true;
    public boolean bank_num_edit = true;
    public String real_name;
    public String link_name;
    public String link_num;
    public String link_relation;
    public String photo_person_local;
    public String photo_front_local;
    public String photo_reverse_local;

}
