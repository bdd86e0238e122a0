/*
 * Request carrying the car record as one string in lnCarproductionInfo.
 */
package com.telrenex.consume.beans.request;

public class AddCarReq  extends BaseReq{
        public String lnCarproductionInfo;
}
