// Stands in for the Weibo SDK (com.sina.weibo.sdk), not served here: the text of a shared message.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

    public String text;
}
