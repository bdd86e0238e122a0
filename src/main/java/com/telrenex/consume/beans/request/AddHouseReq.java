/*
 * Request carrying the house record as one string in lnHouseInfo.
 */
package com.telrenex.consume.beans.request;

public class AddHouseReq extends BaseReq{
            public String lnHouseInfo;

}
