/*
 * Hosts a web page for a withdrawal flow inside a WebView and hands its outcome back to the
 * caller. initView hardens the view and styles the title bar. It then reads the URL, title, POST
 * body and forget-password suffix from the intent extras, and configures settings and both
 * clients. loadData then POSTs params to url, so it depends on readIntentExtras having run first.
 * The WebViewClient watches navigation: a forget-password URL opens JxPwdAuthActivity, and the
 * withdraw callback URL returns result code 2 and closes the screen. The chrome client drives the
 * title and the progress bar.
 */
package com.telrenex.deposit.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.ProgressBar;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.WebViewUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.view.TitleBar;
import com.telrenex.consume.beans.bean.WebViewData;

import java.util.HashMap;

import org.apache.http.util.EncodingUtils;

public class DepositWithdrawWebkitActivity extends BaseMXActivity {
    @ViewInject(R.id.action_webkit)
    public WebView webView;

    @ViewInject(R.id.titleBar)
    public TitleBar titleBar;

    @ViewInject(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Stays empty unless the "data" extra carries a WebViewData, and is the target of the POST in
     * loadData.
     */
    public String url ="";
    private String titleText;
    private HashMap<String, BaseWebAction> actionMap;
    private String params = "";
    private String forgetPwdUrl = ""; //忘记密码跳转链接

    {
        actionMap = new HashMap<String, BaseWebAction>();
    }

    @Override
    public int setLayoutResId() {
        return R.layout.action_webview;
    }

    @Override
    public void initView() {
        WebViewUtil.hardenWebView(webView);
        // Stops the WebView from offering to store passwords typed into the page's forms.
        webView.getSettings().setSavePassword(false);
        // The title bar is styled before the extras are read, because readIntentExtras may set the
        // title on it.
        setupTitleBar();
        readIntentExtras();
        setupWebSettings();
    }

    @Override
    public void loadData() {
        postUrlWithParams(webView,url);
    }

    private void setupTitleBar() {
        titleBar.setLeftImage(R.drawable.nav_back_white).setLeftClickListener(v -> DepositWithdrawWebkitActivity.this.finish())
                .setTitleColor(Color.WHITE)
                .setLeftTextColor(Color.WHITE)
                .setRightTextColor(Color.WHITE)
                .setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
    }

    /**
     * Steps back through the WebView history while there is any, and closes the activity only from
     * the first page.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * A missing bundle leaves url, titleText, params and forgetPwdUrl at their defaults. A missing
     * "data" extra leaves url and titleText unset, but params and forgetPwdUrl are still read.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            
            WebViewData data = (WebViewData) bundle.getSerializable("data");

            forgetPwdUrl = bundle.getString("FORGERPWD_URL");

            if (data != null) {
                url = data.url;
                titleText = data.titleText;
                TitleBar.RightAction rightAction = data.rightAction;
                if (!TextUtils.isEmpty(titleText)) {
                    // A blank intent title leaves the bar untouched, so onReceivedTitle can fill
                    // it with the page's own title later.
                    titleBar.setTitle(titleText);
                }
            }

            params = bundle.getString("params");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Built when the activity is constructed, and attached to the WebView only in
     * setupWebSettings.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) { //页面加载开始
            AppLog.logCategory3("提现url===" + url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) { //页面加载结束
            super.onPageFinished(view, url);
        }

        //在这个方法里解析通过shouldOverrideUrlLoading拦截下来的URL
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            
                
                // The match is by suffix, so any page whose URL ends with the configured string
                // counts. Returning true cancels the WebView load and opens the native screen
                // instead, with source 3.
                if (!TextHelper.isBlank(forgetPwdUrl) && url.endsWith(forgetPwdUrl)) {//跳转到忘记密码页面来源3
                    Bundle bundle = new Bundle();
                    bundle.putInt("source", 3);
                    startActivity(JxPwdAuthActivity.class, bundle);
                    return true;
                }

                // The callback URL is passed back under "url_withdraw" with result code 2 before
                // finishing, and the caller reads the outcome from it. The method still returns
                // false, so the WebView is not told to cancel this load.
                if(url.contains("jiangXiBank/withdraw/callBack")){
                    //提交提现回调
                    Intent intent = new Intent();
                    intent.putExtra("url_withdraw", url);
                    DepositWithdrawWebkitActivity.this.setResult(2, intent);
                    DepositWithdrawWebkitActivity.this.finish();
                }
            return false;

        }

        //证书校验失败时取消加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling on any certificate error stops the page from loading, instead of
            // proceeding past the error.
            handler.cancel();
            error.getCertificate();
        }

    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title passed in the intent always wins. The page's title is shown only when
            // titleText is blank.
            titleBar.setTitle(TextHelper.isBlank(titleText) ? title : titleText);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar reappears when a new load starts at 0 and hides again at 100. Values in
            // between only move the bar.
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

    private void setupWebSettings() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web database and app cache share one folder under the app's private files directory.
        String dir = getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.requestFocus();
        // Mixed-content mode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().getAllowFileAccess();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * The url argument is the target. The body always comes from the params field set in
     * readIntentExtras, not from an argument.
     */
    public void postUrlWithParams(WebView view, String url) {
        view.postUrl(url, EncodingUtils.getBytes(params, "BASE64"));
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history and finishes the activity only at the first
        // page. Other keys go on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
