// Stands in for the WeChat open SDK (com.tencent.mm.sdk, old package layout), not served here: an answer from WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp {

    public int errCode;

    /**
     * The SDK's ERR_COMM, ERR_SENT_FAILED and ERR_UNSUPPORT codes are not defined here.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
