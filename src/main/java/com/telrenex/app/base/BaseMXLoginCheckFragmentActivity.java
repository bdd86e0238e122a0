/*
 * The same login gate on BaseMXActivity: without a logged-in user, the launch intent goes to the
 * login screen with CALL_BACK_ACTIVITY set, and this activity finishes.
 */
package com.telrenex.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.telrenex.reactive.activity.LoginActivity;

/**
 * 此抽象页面中，进行登录判断
 */

public abstract class BaseMXLoginCheckFragmentActivity extends BaseMXActivity {

    Intent loginIntent;

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        checkLogin();
        super.onCreate(savedInstanceState);
    }

    protected void checkLogin() {
        loginIntent = getIntent();
        // app is filled in by a superclass field initializer, so it is ready before super.onCreate
        // runs.
        if (!app.isLoggedIn()) {
            loginIntent.putExtra("CALL_BACK_ACTIVITY", this.getClass().getName());
            loginIntent.setClass(this, LoginActivity.class);
            startActivity(loginIntent);
            finish();
        }
    }

}
