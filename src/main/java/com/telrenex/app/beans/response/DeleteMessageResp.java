/*
 * Reply for deleting a message: inherited error fields plus a Data with a status msg and a result
 * string where "1" means success.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class DeleteMessageResp extends BaseResp implements Serializable {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String msg;//业务状态描述
        public String result;//业务状态(1成功；0.省略号或者会议状态)
    }
}
