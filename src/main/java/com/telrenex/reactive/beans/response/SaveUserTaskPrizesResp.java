/*
 * Response whose data carries a message and a result, both strings, besides the result inherited
 * from BaseResp.
 */
package com.telrenex.reactive.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class SaveUserTaskPrizesResp extends BaseResp {
    public Data data;

    public static class Data implements Serializable {
        public String msg;
        public String result;
    }
}
