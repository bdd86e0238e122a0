/*
 * Loads the recharge page by posting form parameters to an address handed in by the caller, inside
 * a WebView passed through WebViewUtil.hardenWebView and shown with a progress bar. When the page
 * navigates to an address containing "rechargeSuccessCallBack", the activity returns result code 1
 * with that address and finishes. That result is how the caller learns the recharge succeeded. The
 * back key steps through the page history first.
 */
package com.telrenex.deposit.activity;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.WebViewUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.view.TitleBar;
import com.telrenex.consume.beans.bean.WebViewData;

import org.apache.http.util.EncodingUtils;

/**
 * 充值页面
 */
public class DepositRechargeWebkitActivity extends BaseMXActivity {

  @ViewInject(R.id.titleBar) public TitleBar titleBar;
  @ViewInject(R.id.action_webkit) public WebView webView;
  @ViewInject(R.id.progressBar) public ProgressBar progressBar;

  /**
   * Both are read from the intent in readIntentData, before loadData posts them.
   */
  public String url = "";
  private String params = "";//POST参数;

  @Override public int setLayoutResId() {
    return R.layout.action_webview;
  }

  /**
   * configureWebView runs after the hardening call, so its settings are the ones left in effect
   * wherever both set the same option.
   */
  @Override public void initView() {
    WebViewUtil.hardenWebView(webView);
    webView.getSettings().setSavePassword(false);

    initTitleBar();

    readIntentData();

    configureWebView();
  }

  @Override public void loadData() {
    loadPostUrl(webView, url);
  }

  @Override public void onClick(View v) {

  }

  private void initTitleBar() {
    titleBar.withLeftImage(R.drawable.nav_back_white)
        .withLeftClick(
            view -> finish()).withTitle("充值").withTextColor(0xffffffff).withLeftTextColor(0xffffffff).withRightTextColor(0xffffffff)
        .setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
  }

  /**
   * Used by the back key. It goes one page back in the WebView while there is history, and only
   * finishes when none is left.
   */
  private void goBackOrFinish() {
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      finish();
    }
  }

  /**
   * The url comes from a serializable WebViewData under "data", and the POST body comes from the
   * "params" string. A missing bundle leaves both empty.
   */
  private void readIntentData() {
    Bundle intentBundle = getIntent().getExtras();
    if (intentBundle != null) {
      WebViewData data = (WebViewData) intentBundle.getSerializable("data");
      if (data != null) {
        url = data.url;
      }
      params = intentBundle.getString("params");
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  private void configureWebView() {

    webView.getSettings().setBuiltInZoomControls(true);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    // 开启DOM storage API功能
    // 开启database storage API功能
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);

    String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
    webView.getSettings().setDatabasePath(cacheDirPath);
    webView.getSettings().setAppCachePath(cacheDirPath);
    // Enable application Caches cache API
    webView.getSettings().setAppCacheEnabled(true);
    // From API 21 on, HTTP content is never loaded inside an HTTPS page.
    if (Build.VERSION.SDK_INT >= 21) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    webView.requestFocus();

    boolean allow = webView.getSettings().getAllowFileAccess();
    webView.setWebViewClient(webViewClient);
    webView.setWebChromeClient(webChromeClient);
  }

  /**
   * Sends params as the body of a POST to url, so the page receives the form data on its first
   * load.
   */
  public void loadPostUrl(WebView webView, String url) {
    webView.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));
  }

  WebViewClient webViewClient = new WebViewClient() {

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }

    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {

      AppLog.logInfo("江西充值url：" + url);
      // A success address is handed back to DepositRechargeManageActivity under "url_recharge"
      // with result code 1, and this screen closes.
      if (url.contains("rechargeSuccessCallBack")) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url_recharge", url);

        intent.putExtras(bundle);
        setResult(1, intent);
        finish();
      }
      return false;
    }

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any certificate error cancels the load.
      handler.cancel();
      SslCertificate cert = error.getCertificate();
    }
  };

  WebChromeClient webChromeClient = new WebChromeClient() {

    @Override public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      // The bar appears when loading starts at 0 and hides at 100, tracking the percentage in
      // between.
      if (newProgress == 0) {
        progressBar.setVisibility(View.VISIBLE);
      }
      progressBar.setProgress(newProgress);
      progressBar.postInvalidate();

      if (newProgress == 100) {
        progressBar.setVisibility(View.GONE);
      }

    }
  };


  /**
   * Returning true for back keeps the default handling from also finishing the activity, which
   * would skip the history step.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        goBackOrFinish();
        break;
    }
    // Back walks WebView history before finishing; other keys go on to the default handling.
    return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
  }
}
