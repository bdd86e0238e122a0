// Stands in for the WeChat open SDK (com.tencent.mm.sdk, old package layout), not served here: a shared web page.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
