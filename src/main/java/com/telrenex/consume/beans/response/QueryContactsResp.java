/*
 * Wraps a contact list reply whose Data holds ContactInfoDetail entries, a textual total count and
 * its own result and message.
 */
package com.telrenex.consume.beans.response;

import com.app.mobile.base.response.BaseResp;
import com.telrenex.app.beans.bean.ContactInfoDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryContactsResp extends BaseResp implements Serializable {
    public Data data;

    @Override
    public String toString() {
        // Prints the inherited errorMsg and result beside data, which shows as null when absent.
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }


    public class Data implements Serializable {
        public String totalCount;
        public String msg;
        public String result;

        public ArrayList<ContactInfoDetail> lnContactInfoList;
    }
}
