package com.telrenex.consume.beans.request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Address book upload. mobileAddressList is a JSON string, and mobileAddresses is the typed list.
 */
public class AddressBookPushReq extends BaseReq {
    public String userId;// String 必填 用户 ID
    public String mobileAddressList;//String  非必填    通讯录 json 格式 非必填考虑到一次推送通讯录多个联系人
    /**
     * Starts as an empty list and is never null after construction.
     */
    public List<AddressBookItem> mobileAddresses=new ArrayList<>();//通讯录联系人信息
    public String batchId; //操作请求流水号

    /**
     * A non-static inner class, so each item is tied to an outer AddressBookPushReq. Serializing
     * an item also pulls in its outer request.
     */
    public class AddressBookItem implements Serializable{
        public String book_name; //姓名
        public String book_mobile; //手机号码
        public String company_name; //公司
        public String address; //地址
        public String job_title; //职务
        public String email; //邮箱
        public String birthday; //联系人生日  格式：yyyy-MM-dd
        public String remark; //通讯录说明
        public String book_group;

        public AddressBookItem (){

        }

        /**
         * Sets only the name and mobile. All other fields stay null.
         */
        public AddressBookItem(String book_name,String book_mobile){
            this.book_name=book_name;
            this.book_mobile=book_mobile;
        }
    }
}
