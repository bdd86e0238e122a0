package com.telrenex.app.actions;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.activity.GoodsInfoActivity;

/**
 * 商品详情
 */
public class GoodsInfoAction extends BaseWebAction {
	public GoodsInfoAction(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	public void handleUrl(WebView view, String url) {
		String eventId = null;
		// Takes the value after the first "=" in any "&" segment containing "product_id"; the last
		// such segment wins. A segment with no "=" or no value is skipped.
		String[] infos = url.split("&");
		for (int i = 0; i < infos.length; i++) {
			if (infos[i].contains("product_id")) {
				String[] pair = infos[i].split("=");
				if (pair.length > 1) {
					eventId = pair[1];
				}
			}
		}

		// With no product_id in the URL, nothing is opened.
		if (eventId != null) {
			Bundle bundle = new Bundle();
			bundle.putString("eventId", eventId);
			startActivity(GoodsInfoActivity.class, bundle);
		}
	}
}
