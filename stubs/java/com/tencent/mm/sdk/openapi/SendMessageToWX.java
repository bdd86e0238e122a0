// Stands in for the WeChat open SDK (com.tencent.mm.sdk, old package layout), not served here: the request that shares a message to a chat or to the timeline.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            // The SDK's command type for sending a message to WeChat.
            return 2;
        }
    }
}
