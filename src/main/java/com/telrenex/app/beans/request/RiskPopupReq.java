/*
 * Same single-userId shape as RiskHintReq, under its own type name.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class RiskPopupReq extends BaseReq implements Serializable {
    public String userId;
}
