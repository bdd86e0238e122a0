/*
 * Abstract activity that checks login before its content is built. Without a logged-in user, it
 * turns its own launch intent into a login request naming this class, and finishes.
 */
package com.telrenex.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;

import com.telrenex.reactive.activity.LoginActivity;

/**
 * 此抽象页面中，进行登录判断
 */

public abstract class BaseMXLoginCheckActivity extends BaseMXActivity {

	Intent loginIntent;

	@Override
	@CallSuper
	public void onCreate(Bundle savedInstanceState) {
		checkLogin();
		super.onCreate(savedInstanceState);
	}
	
	protected void checkLogin() {
		loginIntent = getIntent();
		if (!app.isLoggedIn()) {
			// Reusing getIntent keeps the caller's extras on the login intent.
			loginIntent.putExtra("CALL_BACK_ACTIVITY", this.getClass().getName());
			loginIntent.setClass(this, LoginActivity.class);
			startActivity(loginIntent);
			finish();
		}
	}


}
