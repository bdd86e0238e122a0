/*
 * Holds a list of delivery addresses: Data carries result, Msg and a list of AddressItem entries,
 * each with address, phone, postal code, name, default flag, province and an int id.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查询积分收货地址列表 response
 */
public class FindJfAddressVoListResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {

        public ArrayList<AddressItem> list;

        public String result;

        public String Msg;
    }

    /**
     * Declared on the response, not inside Data, so each AddressItem instance is tied to an
     * enclosing response instance.
     */
    public class AddressItem implements Serializable {

        public String address;
        public String phone;
        public String postalCode;
        public String name;
        public String defaultFlag;
        public String province;
        public int id;
    }
}
