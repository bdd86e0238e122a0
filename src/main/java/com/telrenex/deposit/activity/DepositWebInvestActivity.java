/*
 * Shows a lending page in a WebView, opened with an HTTP POST whose address, body and the special
 * addresses it watches for all come from the launching Intent's extras. initView sets things up in
 * a fixed order: harden the WebView, style the title bar, configure settings and attach both
 * clients, then post the request, so the clients are in place for the first load. While pages
 * load, the page client checks each navigation. A URL ending with the forget-password address
 * opens JxPwdAuthActivity, and one containing the success or failed address hands that address
 * back to the caller with result code 1 and closes the screen. The chrome client copies the page
 * title and load progress into the title bar and progress bar.
 */
package com.telrenex.deposit.activity;

import android.content.Intent;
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

import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.WebViewUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.view.TitleBar;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.util.HashMap;

/**
 * 功能描述：出借入口
 */
public class DepositWebInvestActivity extends BaseMXActivity {

    @ViewInject(R.id.titleBar)
    public TitleBar titleBar;

    @ViewInject(R.id.action_webkit)
    public WebView webView;

    @ViewInject(R.id.progressBar)
    public ProgressBar progressBar;

    /**
     * Set only from the 'success' extra and matched with contains() against every URL the WebView
     * navigates to.
     */
    private String successUrl;

    private String failedUrl;

    /**
     * Starts empty, so the blank check in shouldOverrideUrlLoading skips the forget-password
     * branch unless the Intent supplies one. It is matched as a suffix of the URL, not as a
     * substring.
     */
    protected String forgetPwdUrl = "";

    public String text = "";

    private String customTitle;

    // 行为管理
    private HashMap<String, BaseWebAction> actionHandlers = new HashMap<>();

    @Override
    public int setLayoutResId() {
        return R.layout.action_webview;
    }


    @Override
    public void initView() {
        // Runs before configureWebSettings, so any setting that both of them touch ends up with
        // the value set there.
        WebViewUtil.hardenWebView(webView);
        initTitleBar();
        initEvents();
        configureWebSettings();
        loadUrlFromIntent();
    }

    @Override
    public void loadData() {

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.drawable.nav_back_white).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitleColor(Color.WHITE).setLeftTextColor(Color.WHITE).setRightTextColor(Color.WHITE).setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
    }


    /**
     * Back walks the WebView history one page at a time and closes the screen only when there is
     * no earlier page left.
     */
    private void goBackOrFinish() {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
    }

    private void loadUrlFromIntent() {
        // With no extras at all, nothing is loaded and the success and failed addresses stay null.
        final Bundle args = getIntent().getExtras();
        if (args != null) {
            String url = args.getString("url");
            String params = args.getString("params");
            successUrl = args.getString("success");
            failedUrl = args.getString("failed");
            forgetPwdUrl = args.getString("forger_pwd_url");
            // The page opens with a POST, sending the params string converted to bytes by
            // EncodingUtils as the request body, instead of a GET with a query string.
            webView.postUrl(url, EncodingUtils.getBytes(params, "base64"));
            if(!TextUtils.isEmpty(customTitle)) {
                titleBar.setTitleText(customTitle);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 配置WebSettings
     */
    @SuppressWarnings("deprecation")
    private void configureWebSettings() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database and app-cache storage share one directory, <filesDir>/webcache.
        String dbPath = getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(dbPath);
        webView.getSettings().setAppCachePath(dbPath);
        webView.getSettings().setAppCacheEnabled(true);
        // Mixed-content mode exists only from API 21. NEVER_ALLOW stops plain-HTTP resources from
        // loading into an HTTPS page.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.requestFocus();
        webView.getSettings().getAllowFileAccess();
        // The clients are attached here, before loadUrlFromIntent posts the URL, so the first
        // navigation and its progress already go through them.
        webView.setWebViewClient(pageClient);
        webView.setWebChromeClient(chromeClient);
    }


    /**
     * 初始化事件监听
     */
    private void initEvents() {

    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Every Back press is consumed by returning true, so the system never finishes the activity on
     * its own. All other keys go to the base class.
     */
    @Override
    @SuppressWarnings("deprecation")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                break;
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * WebView处理页面显示
     */
    WebViewClient pageClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL because the case has been
            // handled natively. Only unmatched URLs return false and load normally.
            boolean preventUrl = true;
            // This check runs first, so a URL that ends with the forget-password address opens the
            // password screen with source 3 even if it also contains the success or failed
            // address. This screen stays open.
            if (!TextHelper.isBlank(forgetPwdUrl) && url.endsWith(forgetPwdUrl)) {
                Bundle args = new Bundle();
                args.putInt("source", 3);
                startActivity(JxPwdAuthActivity.class, args);
            } else if (url.contains(successUrl)) {//成功跳转地址
                Intent intent = new Intent();
                intent.putExtra("result", successUrl);
                // Both outcomes use result code 1. The caller tells them apart by the 'result'
                // extra, which holds the matched address.
                setResult(1, intent);
                finish();
            } else if (url.contains(failedUrl)) {//失败跳转地址
                Intent intent = new Intent();
                intent.putExtra("result", failedUrl);
                setResult(1, intent);
                finish();
            } else {
                preventUrl = false;
            }
            return preventUrl;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops loading the page whose certificate check failed, instead of
            // proceeding.
            handler.cancel();
            error.getCertificate();
        }
    };

    /**
     * WebView处理互动行为
     */
    WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title fills the title bar unless customTitle is non-blank, in which
            // case customTitle is shown.
            titleBar.setTitleText(TextHelper.isBlank(customTitle) ? title
                    : customTitle);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is shown at 0 and hidden at 100, so it is visible only during a load. Values
            // in between only update its level.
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



}
