/*
 * Carries the reply to saving a user record: Data returns a msg and a version string next to the
 * inherited status fields.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class SaveUserResp extends BaseResp {
    public Data data;

    @Override
    public String toString() {
        return " errorMsg: " + errorMsg + " result: " + result + " data: " + data;
    }

    public class Data implements Serializable {
        public String msg;
        public String version;
    }
}
