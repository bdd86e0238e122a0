/*
 * Reply for a user investment check. Data holds a string result and msg, and neither class
 * overrides toString.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class CheckUserInvestResp extends BaseResp implements Serializable {

    public Data data;

    public class Data implements Serializable {
        public String result;
        public String msg;
    }
}
