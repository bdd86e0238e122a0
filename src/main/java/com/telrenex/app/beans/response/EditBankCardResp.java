/*
 * Bank card edit reply whose Data holds a description msg and a result string, with "1" meaning
 * success.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class EditBankCardResp extends BaseResp {

    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg
                + " result: " + result
                + " data: " + data;
    }

    public class Data implements Serializable {
        public String msg;//操作结果描述
        public String result;//操作结果状态：1,添加成功；
    }
}
