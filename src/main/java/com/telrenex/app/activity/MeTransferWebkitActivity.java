/*
 * Shows a financial web page and loads its start address by POST, with a body taken from the
 * intent's "params" extra. The WebViewClient closes the screen, or opens MeTransferRecordActivity,
 * when a navigation carries certain markers. It also retries a failed load once with the query
 * string removed. The hardware back key walks the WebView history first, while the top bar back
 * button always closes.
 */
package com.telrenex.app.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.WebViewUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.consume.beans.bean.WebViewData;

import org.apache.http.util.EncodingUtils;

public class MeTransferWebkitActivity extends BaseMXActivity {

	@ViewInject(R.id.action_webkit)
	public WebView webView;

	@ViewInject(R.id.progressBar)
	public ProgressBar progressBar;

	@ViewInject(R.id.iv_topbar_left)
	public ImageView backButton;

	@ViewInject(R.id.iv_topbar_center)
	public ImageView titleImage;

	@ViewInject(R.id.tv_name)
	public TextView titleLabel;

	public String url = "";
	/**
	 * Stays empty unless the intent carries a non-blank "params" string, which then becomes the
	 * POST body in loadUrl.
	 */
	private String params = "";
	private String titleText;

	/**
	 * Counts retries in onReceivedError and is never reset, so only the first qualifying failure
	 * is retried while this screen lives.
	 */
	private int errorCount = 0;

	@Override
	public int setLayoutResId() {
		return R.layout.webview_me_financial;
	}

	@Override
	public void initView() {
		WebViewUtil.hardenWebView(webView);
		bindBackButton();
		readIntentData();
		configureWebView();
	}

	@Override
	public void loadData() {
		loadUrl(webView, url);
	}

	private void bindBackButton() {
		// Closes at once, unlike the hardware back key, which walks the page history first.
		backButton.setOnClickListener(v -> finish());
	}

	private void goBackOrFinish() {
		if (null != webView && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	private void readIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			WebViewData webViewData = (WebViewData) bundle.getSerializable("data");
			if (null != webViewData) {
				url = webViewData.url;
				titleText = webViewData.titleText;
				if (!TextUtils.isEmpty(titleText)) {
					titleLabel.setText(titleText);
					// The centre image is hidden only for one specific title and shown for every
					// other non-empty one; with no title it keeps its layout state.
					if ("Me金融账户".equalsIgnoreCase(titleText)) {
						titleImage.setVisibility(View.GONE);
					} else {
						titleImage.setVisibility(View.VISIBLE);
					}
				}
			}

			params = TextHelper.isBlank(bundle.getString("params")) ? "" : bundle.getString("params");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 配置WebView
	 */
	private void configureWebView() {
		// 设置WebView
		webView.getSettings().setBuiltInZoomControls(true);
		// 支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 支持H5缓存(HTML5 storage)
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		// 开启database storage API功能
		webView.getSettings().setDatabaseEnabled(true);
		// 配置数据库路径
		String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
		webView.getSettings().setDatabasePath(cacheDirPath);
		webView.getSettings().setAppCachePath(cacheDirPath);
		webView.getSettings().setAppCacheEnabled(true);
		webView.requestFocus();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webView.getSettings().getAllowFileAccess();

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
	}

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			AppLog.logCategory3("Me金融 url===" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Both checks run independently and the method still returns false, so the WebView
			// keeps loading the address while the activity finishes.
			if (url.contains("meTransferRecords")) {//转账记录
				startActivity(MeTransferRecordActivity.class);
				finish();
			}

			if (url.contains("meAccount")) {//Me金融账户
				finish();
			}

			return false;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			handler.cancel();
			error.getCertificate();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			AppLog.logCategory3("errorCode=" + errorCode + "  failingUrl=" + failingUrl);
			if (errorCode == -1) {
				// 当页面抛出异常时，重新加载不带参数的地址，
				if (errorCount < 1) {
					// Strips the query from the activity's start address, not from failingUrl:
					// "page?a=1" becomes "page", and an address without "?" is reloaded unchanged.
					// This retry is a plain GET, so params is not sent.
					int queryStart = url.indexOf("?");
					String str = queryStart >= 0 ? url.substring(0, queryStart) : url;
					view.loadUrl(str);
					errorCount++;
					AppLog.logCategory3("errPageCount=" + errorCount + "截取后的url==" + str);
				} else {
					// A second failure with this code closes the screen.
					finish();
				}
			}

		}
	};

	/**
	 * 标题与加载进度
	 */
	WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The intent title overrides the page's title whenever it is not blank.
			titleLabel.setText(TextHelper.isBlank(titleText) ? title : titleText);

		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			if (progress == 0) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(progress);
			progressBar.postInvalidate();
			if (progress == 100) {
				progressBar.setVisibility(View.GONE);
			}
		}
	};

	public void loadUrl(WebView view, String url) {
		// The start page is requested by POST with params turned into bytes as the body, so what
		// it shows depends on that extra.
		view.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBackOrFinish();
			// Returns true so the system does not also handle the back key after goBackOrFinish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
