package com.telrenex.consume.beans.request;

/**
 * Identifies the user only.
 */
public class GetWorkMessageRequest extends BaseReq {

    public String userId;// String  必填   用户 id
}
