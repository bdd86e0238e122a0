// Stands in for the Weibo SDK (com.sina.weibo.sdk), not served here: receives the answers of the Weibo app.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
