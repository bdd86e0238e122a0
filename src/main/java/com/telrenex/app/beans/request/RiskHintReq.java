/*
 * Request carrying only a userId on top of whatever BaseReq supplies.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class RiskHintReq extends BaseReq implements Serializable {
    public String userId;
}
