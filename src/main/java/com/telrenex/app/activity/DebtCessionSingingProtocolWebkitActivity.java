/*
 * Hosts a WebView that opens the address from a serialized WebViewData extra by POSTing the params
 * extra as the request body. It closes itself with a result when navigation reaches either of two
 * known path endings. initView passes the WebView to WebViewUtil.hardenWebView, styles the title
 * bar, reads the extras and starts the POST, then applies the settings and attaches the page and
 * chrome clients. During loading, the chrome client drives the progress bar, and the page's own
 * title is used only when no title came in the extras. Back steps through the web history before
 * it closes the screen.
 */
package com.telrenex.app.activity;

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

public class DebtCessionSingingProtocolWebkitActivity extends BaseMXActivity {

    @ViewInject(R.id.titleBar)
    public TitleBar titleBar;
    @ViewInject(R.id.action_webkit)
    public WebView webView;
    @ViewInject(R.id.progressBar)
    public ProgressBar progressBar;
    /**
     * Title from the extras. When it is not blank, it replaces every page title in
     * onReceivedTitle.
     */
    private String titleText;                                           //标题
    /**
     * Stays empty when there are no extras or no data entry, and the empty address is still
     * posted.
     */
    public String url = "";                                            //页面地址
    private HashMap<String, BaseWebAction> actionMap = new HashMap<String, BaseWebAction>();
    /**
     * Source of the POST body, read from the params extra.
     */
    private String postParams = "";
    private String emptyPlaceholder = "";

    @Override
    public int setLayoutResId() {
        return R.layout.action_webview;
    }

    @Override
    public void initView() {
        WebViewUtil.hardenWebView(webView);
        initTitleBar();
        loadUrlFromIntent();
        configureWebView();
    }

    @Override
    public void loadData() {

    }

    private void initTitleBar() {
        //设置-标题栏
        titleBar.setLeftImageResource(R.drawable.nav_back_white).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitleColor(Color.WHITE)//标题颜色
                .setRightTextColor(Color.WHITE).setLeftTextColor(Color.WHITE)
                .setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
    }

    /**
     * Handles Back: steps one page back while any history exists, otherwise closes the screen.
     */
    private void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void loadUrlFromIntent() {
        // Without extras, url and postParams keep their empty defaults and postUrl still runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            WebViewData data = (WebViewData) bundle.getSerializable("data");
            if (data != null) {
                url = data.url;
                AppLog.logTrace("1+" + url);
                titleText = data.titleText;
                TitleBar.RightAction rightAction = data.rightAction;
                // An empty or null title leaves the layout's title unchanged until onReceivedTitle
                // sets one.
                if (!TextUtils.isEmpty(titleText)) {                    //判断标题字符串是否为空
                    titleBar.setTitle(titleText);
                }
            }
            postParams = bundle.getString("params");
        }
        postUrl(webView, url);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void configureWebView() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database and the app cache share one directory, ending in /webcache, under the app's
        // private files directory.
        String dbPath = getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(dbPath);
        webView.getSettings().setAppCachePath(dbPath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.requestFocus();
        /**
         * Https Mixed Content Support
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().getAllowFileAccess();

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

    }

    public void postUrl(WebView webView, String url) {

        // Sends a POST with the bytes of postParams as the body. The target is the url argument,
        // not the field.
        webView.postUrl(url, EncodingUtils.getBytes(postParams, "BASE64"));
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

            AppLog.logDebug("------------------------------onPageStarted::" + url);
            // Each watched ending closes the screen at page start, before content loads, with its
            // own result code and the full URL under signingProtocol: the first ending gives 22,
            // the second 21. A given URL can match only one of them, since neither ending is a
            // suffix of the other.
            if (url.endsWith("error/lender.example")) {
                Intent dataIntent = new Intent();
                dataIntent.putExtra("signingProtocol", url);
                setResult(22, dataIntent);
                finish();
            }
            if (url.endsWith("autobidauth/lender.example")) {
                Intent dataIntent = new Intent();
                dataIntent.putExtra("signingProtocol", url);
                setResult(21, dataIntent);
                finish();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            AppLog.logDebug("------------------------------shouldOverrideUrlLoading::" + url);
            // Only logs. The default return value keeps the navigation inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so a page with a certificate problem is not
            // shown.
            handler.cancel();
            error.getCertificate();
        }

    };
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            titleBar.setTitle(TextHelper.isBlank(titleText) ? title : titleText);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is shown again at 0 and hidden at 100, so each new load brings it back. For
            // example, 0 makes it visible, 45 sets it to 45, and 100 fills it and then hides it.
            if (newProgress == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            // Requests a redraw of the bar after the new progress value.
            progressBar.postInvalidate();
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves back through the web history and closes only when there is none; other
        // keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
