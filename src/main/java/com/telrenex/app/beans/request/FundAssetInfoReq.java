/*
 * Request bean for the fn asset query, keyed by the current user id.
 */
package com.telrenex.app.beans.request;

import java.io.Serializable;

public class FundAssetInfoReq extends BaseReq implements Serializable {

    /*
    * /fn资产信息
    * */
    public String userId;//当前用户id
}
