/*
 * Request carrying the residence info as one string, lnResidenceInfo.
 */
package com.telrenex.consume.beans.request;

public class UpdateHomeAddressReq extends BaseReq {
        public String   lnResidenceInfo;
}
