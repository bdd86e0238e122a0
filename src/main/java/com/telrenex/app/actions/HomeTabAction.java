/*
 * Handles a web link by calling TabSwitchUtils.switchTab(0) and then finishing the Activity that
 * holds the web page; the URL itself is ignored.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.utils.TabSwitchUtils;

/**
 * 首页tab
 */
public class HomeTabAction extends BaseWebAction {
	public HomeTabAction(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	public void handleUrl(WebView view, String url) {
		TabSwitchUtils.switchTab(0);
		activity.finish();
	}
}
