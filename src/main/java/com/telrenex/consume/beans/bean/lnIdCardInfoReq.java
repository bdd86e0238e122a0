/*
 * Extends BaseResp and adds one string field, lnIdCardInfo.
 */
package com.telrenex.consume.beans.bean;

import com.app.mobile.base.response.BaseResp;

public class lnIdCardInfoReq extends BaseResp {
            public String  lnIdCardInfo;
}
