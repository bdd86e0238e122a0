// Stands in for the Weibo SDK (com.sina.weibo.sdk), not served here: a share request.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
