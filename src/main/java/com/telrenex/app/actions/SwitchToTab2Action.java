/*
 * Handles a web link by calling TabSwitchUtils.switchTab(2) and then finishing the Activity that
 * holds the web page; the URL is ignored.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.utils.TabSwitchUtils;

/**
 * 切换到tab2
 */
public class SwitchToTab2Action extends BaseWebAction {

	public SwitchToTab2Action(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	public void handleUrl(WebView view, String url) {
		TabSwitchUtils.switchTab(2);
		activity.finish();
	}

}
