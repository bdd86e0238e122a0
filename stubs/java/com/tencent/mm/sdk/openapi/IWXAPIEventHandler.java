// Stands in for the WeChat open SDK (com.tencent.mm.sdk, old package layout), not served here: receives the requests and answers that WeChat sends back.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
