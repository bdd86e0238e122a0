/*
 * Response with a static nested DataEntity holding one int status, so a DataEntity can be built
 * without an enclosing response.
 */
package com.telrenex.app.beans.response;

import com.app.mobile.base.response.BaseResp;

import java.io.Serializable;

public class BuriedPointSwitchResp extends BaseResp {
    public DataEntity data;

    public static class DataEntity implements Serializable {
        public int status; //0 不能打点。 1,可以打点。
    }
}
