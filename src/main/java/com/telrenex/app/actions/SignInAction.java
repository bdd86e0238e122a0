/*
 * Opens the sign-in detail screen from a web link. It posts a SingnInReq with the current user id
 * and status 1 through AppApi. When the parsed reply has data whose result and sign are both 1,
 * that data goes as the "signInfo" extra to SignActivity, started from the hosting Activity. Any
 * other reply with data is only logged with its errorMsg.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.activity.SignActivity;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.beans.request.SingnInReq;
import com.telrenex.app.beans.response.SignInResp;
import com.telrenex.app.utils.JsonResponseHandler;

import com.app.mobile.base.util.AppLog;
import cz.msebera.android.httpclient.Header;

/**
 * 签到
 */
public class SignInAction extends BaseWebAction {

    public SignInAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        signIn(activity);
    }

    private void signIn(Activity activity) {
        SingnInReq req = new SingnInReq();
        req.userId = AppContext.getInstance().getUserId();
        req.status = 1;
        AppApi.getInstance().signIn(req, new JsonResponseHandler<SignInResp>(SignInResp.class) {
            @Override
            public void onParsed(int i, Header[] httpHeaders, SignInResp signInResp) {
                // A null reply or null data neither opens the screen nor logs anything.
                if (signInResp != null && signInResp.data != null) {
                    int signed = signInResp.data.sign;
                    if (signInResp.data.result == 1 && signInResp.data.sign == 1) {//查询成功且已签到
                        Intent intent = new Intent(activity, SignActivity.class);
                        intent.putExtra("signInfo", signInResp.data);
                        activity.startActivity(intent);
                    } else {
                        AppLog.logCategory4("签到查询失败：" + signInResp.errorMsg);
                    }

                }
            }

            // With an empty body, an unparsable reply has no visible effect.
            @Override
            public void onParseFailed(int i, Header[] httpHeaders, String s, Throwable throwable) {

            }
        });
    }

}
