// Stands in for the Weibo SDK (com.sina.weibo.sdk), not served here: the answer to a share request; errCode is 0 done, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
    public String transaction;
}
