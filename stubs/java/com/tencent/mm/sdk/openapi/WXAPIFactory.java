// Stands in for the WeChat open SDK (com.tencent.mm.sdk, old package layout), not served here: makes the API object of a device with no WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        // All three arguments are ignored, whereas the SDK uses appId to register and
        // checkSignature to verify WeChat.
        return new NoWeChatApi();
    }

    /**
     * WeChat is never installed here: nothing can be sent to it and no answer comes back from it.
     */
    private static class NoWeChatApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            // Registration needs the WeChat app, so it fails here.
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(android.content.Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
