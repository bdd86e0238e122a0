/*
 * Handles a web link by opening AppRegistActivity from the hosting Activity with no extras; the
 * URL and WebView are ignored.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.reactive.activity.AppRegistActivity;

/**
 * 注册
 */

public class RegisterAction extends BaseWebAction {
	
	public RegisterAction(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	public void handleUrl(WebView view, String url) {
		startActivity(AppRegistActivity.class);
	}
}
