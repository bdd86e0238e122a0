// Stands in for the Weibo SDK (com.sina.weibo.sdk), not served here: the request that shares a text, image and web page together.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;
}
