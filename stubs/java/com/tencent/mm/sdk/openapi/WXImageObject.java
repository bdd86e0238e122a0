// Stands in for the WeChat open SDK (com.tencent.mm.sdk, old package layout), not served here: a shared image.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public byte[] imageData;

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }
}
