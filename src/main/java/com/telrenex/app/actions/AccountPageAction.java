/*
 * Routes a web link to a native screen by substring: a URL containing "redCash" opens
 * MyArchActivity with "index" set to 1 in its extras, and one containing "myIntegral" opens
 * ScoreAccountActivity.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.activity.MyArchActivity;
import com.telrenex.app.activity.ScoreAccountActivity;

/**
 * 我的账户
 */
public class AccountPageAction extends BaseWebAction {
	Intent intent = new Intent();

	public AccountPageAction(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	public void handleUrl(WebView view, String url) {
		// "redCash" is tested first, so a URL containing both substrings opens only
		// MyArchActivity, and a URL with neither does nothing.
		if (url.contains("redCash")) {
			intent.setClassName(activity.getPackageName(), MyArchActivity.class.getName());
			Bundle bundle = new Bundle();
			bundle.putInt("index", 1);
			startActivity(MyArchActivity.class, bundle);
		} else if (url.contains("myIntegral")) {
			startActivity(ScoreAccountActivity.class);
		}
	}
}
