/*
 * An unset int field is 0, which is the same as the documented default type.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class GetRuleReq extends BaseReq implements Serializable {
    public int borrowType;//标的类型(0-口子、1-PDL、2-新单、3-月月聚、4-季季聚，不传默认为 0)
}
