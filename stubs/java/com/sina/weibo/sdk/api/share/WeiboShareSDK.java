// Stands in for the Weibo SDK (com.sina.weibo.sdk), not served here: makes the share API of a device with no Weibo app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        // appKey is ignored and no Weibo app is contacted, unlike the SDK, whose API works through
        // the installed Weibo app.
        return new NoWeiboShareApi();
    }

    /**
     * The Weibo app is never installed here and no web share page exists, so every share request
     * is answered at once as cancelled. The answer comes back the way the Weibo app sends it: an
     * Intent to the requesting activity, read by handleWeiboResponse.
     */
    private static class NoWeiboShareApi implements IWeiboShareAPI {
        private static final String KEY_ERRCODE = "_weibo_resp_errcode";
        private static final String KEY_TRANSACTION = "_weibo_transaction";
        // The SDK's result codes: 0 done, 1 cancelled, 2 failed.
        private static final int ERR_CANCEL = 1;
        private static final int ERR_FAIL = 2;

        @Override
        public boolean registerApp() {
            // Always false and registers nothing, unlike the SDK, which registers the app key with
            // Weibo.
            return false;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            // False even on a device with Weibo installed, because the stub never checks the
            // device.
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            answerCancelled(activity, request);
            return false;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo,
                                   String token, WeiboAuthListener listener) {
            answerCancelled(activity, request);
            return false;
        }

        private void answerCancelled(final Activity activity, BaseRequest request) {
            final Intent intent = new Intent(activity, activity.getClass());
            // Single-top: the requesting activity, still on top, gets the answer in onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(KEY_ERRCODE, ERR_CANCEL);
            intent.putExtra(KEY_TRANSACTION, request.transaction);
            // Requests are sent from worker threads; the answer is started on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(KEY_ERRCODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(KEY_ERRCODE, ERR_FAIL);
            response.transaction = intent.getStringExtra(KEY_TRANSACTION);
            handler.onResponse(response);
            return true;
        }
    }
}
