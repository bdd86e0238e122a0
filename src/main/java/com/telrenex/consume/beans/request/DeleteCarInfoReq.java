package com.telrenex.consume.beans.request;

/**
 * 删除车产信息
 */

public class DeleteCarInfoReq extends BaseReq{
    /**
     * Both ids are required.
     */
    public String userId ;//           String 必填 用户 id
    public String lnCarproductionInfoId ; // String 必填  车产信息记录 id
}
