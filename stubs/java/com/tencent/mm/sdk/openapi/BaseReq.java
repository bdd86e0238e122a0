// Stands in for the WeChat open SDK (com.tencent.mm.sdk, old package layout), not served here: a request to or from WeChat.
package com.tencent.mm.sdk.openapi;

/**
 * This class lacks the SDK's checkArgs, toBundle and fromBundle, so requests here are never
 * checked or written to a Bundle.
 */
public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
