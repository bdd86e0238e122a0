/*
 * Response with no data part, so only the inherited error message and result are read, and
 * toString prints just those two.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class ViewWuyouPlanResp extends BaseResp implements Serializable {
    @Override public String toString() {
        return
                " errorMsg: " + errorMsg +
                        " result: " + result;
    }
}
