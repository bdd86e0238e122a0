/*
 * Handles a web link by opening LoginActivity from the hosting Activity with no extras; the URL
 * and WebView are ignored.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.reactive.activity.LoginActivity;

/**
 * 登录处理
 */
public class LoginAction extends BaseWebAction {

    public LoginAction(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void handleUrl(WebView view, String url) {
        startActivity(LoginActivity.class);
    }

}
