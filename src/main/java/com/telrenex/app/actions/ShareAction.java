/*
 * Turns a web link carrying a "share_info=" parameter into a native share popup. handleUrl
 * URL-decodes the text after the key and parses it with Gson into ShareInfo. shareInfo then copies
 * its title, digest, img and url into an MXShareUtils.ShareContent and shows the popup anchored on
 * the WebView.
 */
package com.telrenex.app.actions;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.app.mobile.base.util.AppLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.beans.bean.ShareInfo;
import com.telrenex.app.utils.MXShareUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class ShareAction extends BaseWebAction {

	public ShareAction(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	public void handleUrl(WebView view, String url) {
		String shareInfo = "";
		// Any text after the key, including later "&" parameters, becomes part of the payload; for
		// example "x?share_info=%7B%7D" decodes to "{}".
		int keyIndex = url.lastIndexOf("share_info=");
		if (keyIndex < 0) {
			return;
		}
		try {
			// Everything after the last "share_info=" is URL-decoded as UTF-8. If the key is
			// absent, nothing is shared.
			shareInfo = URLDecoder.decode(url.substring(keyIndex + "share_info=".length()), "utf-8");
		} catch (UnsupportedEncodingException e) {
			AppLog.logException("", e);
		} catch (IllegalArgumentException e) {
			AppLog.logException("", e);
		}
		// An empty payload is skipped; malformed JSON is logged and skipped.
		if (!TextUtils.isEmpty(shareInfo)) {
			Gson gson = new Gson();
			ShareInfo si;
			try {
				si = gson.fromJson(shareInfo, ShareInfo.class);
			} catch (JsonParseException e) {
				AppLog.logException("", e);
				return;
			}
			shareInfo(activity, si, view);
		}
	}

	private void shareInfo(Activity activity, ShareInfo shareInfo, WebView webView) {
		// Gson returns null for a payload such as "null", which this check stops before it reaches
		// ShareContent.
		if (shareInfo != null) {
			MXShareUtils.ShareContent shareContent = new MXShareUtils.ShareContent();
			shareContent.title = shareInfo.title;
			shareContent.text = shareInfo.digest;
			shareContent.imageUrl = shareInfo.img;
			shareContent.connectUrl = shareInfo.url;
			MXShareUtils shareUtils = new MXShareUtils(activity, shareContent);
			shareUtils.showPopup(webView);
		}
	}
}
