/*
 * Response whose Data names its status field results, in the plural, beside a msg; Data keeps
 * Object's default toString.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class AddTicketByInvestResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: "+this.errorMsg+" result: "+this.result+" data: "+this.data;
    }

    public class Data implements Serializable {
        public String results;
        public String msg;


    }

}
