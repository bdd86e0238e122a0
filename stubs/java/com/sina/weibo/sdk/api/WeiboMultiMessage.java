// Stands in for the Weibo SDK (com.sina.weibo.sdk), not served here: the shared message.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
