package com.telrenex.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.WebViewUtil;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinActivity;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.view.TitleBar;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.util.HashMap;
import java.util.Map;

/** 调用第三方支付 H5 支付* */
public class RechargeWebkitActivity extends BaseMinXinActivity {

	private WebView webView;
	private ProgressBar progressBar;
	public TitleBar titleBar;
	/**
	 * Raw "url" extra, read once in onCreate; the WebViewClient callbacks use their own url
	 * parameter, not this field.
	 */
	private String url;

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_webkit_activity);
		webView = (WebView) findViewById(R.id.recharge_webkit_id);
		titleBar = (TitleBar) findViewById(R.id.titleBar);
		WebViewUtil.hardenWebView(webView);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		setupTitleBar();
		configureWebView(webView);

		url = this.getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			String[] urls = url.split("\\?");
			// The extra is split on the first "?": the part before it is the POST target and the
			// query string becomes the request body. A URL with no "?" is posted with an empty
			// body.
			webView.postUrl(urls[0], EncodingUtils.getBytes(urls.length > 1 ? urls[1] : "","base64"));
		} else {
			// With a missing or empty extra, a toast is shown, the WebView stays blank, and the
			// activity does not finish itself.
			showShortToast("没有获取到支付信息");
		}

	}

	private void configureWebView(WebView webView) {
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The DOM database and the app cache share one directory under the app's private files
		// dir, e.g. <filesDir>/webcache.
		String databasePath = this.getFilesDir().getAbsolutePath() + "/webcache";
		webView.getSettings().setDatabasePath(databasePath);
		webView.getSettings().setAppCachePath(databasePath);
		webView.getSettings().setAppCacheEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// An https page is not allowed to load http resources.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webView.requestFocus();
		webView.getSettings().getAllowFileAccess();
		this.webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Each new load reports 0 first, which shows the bar again after an earlier load
				// hid it at 100.
				if (newProgress == 0) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
				progressBar.postInvalidate();

				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}

			}
		});

		webView.setWebViewClient(new WebViewClient() {

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view,url);
			}

			// Checking for the return address here as well as in shouldOverrideUrlLoading also
			// catches page loads that do not pass through the override, such as the initial
			// postUrl load. For that address the default onPageStarted is skipped.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				AppLog.logDebug(url);
				if (url.startsWith("http://a.com")) {
					handleReturnUrl(url);
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			// Returning true for the return address stops the WebView from loading it; other URLs
			// keep the default decision.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				AppLog.logDebug(url);
				boolean isOverride = false;
				if (url.startsWith("http://a.com")) {
					handleReturnUrl(url);
					isOverride = true;
				} else {
					isOverride = super.shouldOverrideUrlLoading(view, url);
				}
				return isOverride;
			}

			private void handleReturnUrl(String url) {
				String rechargId = url.replaceAll("^http://a.com", "").replaceAll("/.*", "");
				Map<String, String> args = new HashMap<String, String>();
				args.put("recharge_id", rechargId);
				EventTracker.trackEvent(args);
				Intent intent = new Intent();
				intent.putExtra("URL", url);
				setResult(1, intent);
				finish();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书错误时取消加载
				error.getCertificate();
			}
		});
	}

	/**
	 * The back arrow finishes without calling setResult, so the caller gets the default cancelled
	 * result rather than code 1.
	 */
	private void setupTitleBar() {
		titleBar.setLeftImageResource(R.drawable.nav_back_white).setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).setLeftTextColor(Color.WHITE).setTitle("确认支付").setTitleColor(Color.WHITE).setRightTextColor(Color.WHITE).setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
	}
}
