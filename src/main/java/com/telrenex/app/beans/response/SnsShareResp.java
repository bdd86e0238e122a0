/*
 * Carries a share reply whose Data repeats a msg and result pair.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class SnsShareResp extends BaseResp implements Serializable {
    public Data data;

    public class Data implements Serializable {
        public String msg;
        public String result;
    }

    @Override
    public String toString() {
        // Data lacks its own toString, so it prints as a class name and hash.
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }
}
