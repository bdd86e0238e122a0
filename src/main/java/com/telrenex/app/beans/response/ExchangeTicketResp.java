/*
 * Ticket exchange reply. Besides result and msg, Data embeds a value of type
 * GetAllTicketResp.Data.UseList.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ExchangeTicketResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String result;//操作结果状态(1成功；0失败,请尝试一下)
        public String msg;//    兑换成功，请到【我的】-【券】查看
        /**
         * Its type is nested inside another response's Data, so changes to that class reach this
         * field.
         */
        public GetAllTicketResp.Data.UseList couponTicketlist;
    }

}
