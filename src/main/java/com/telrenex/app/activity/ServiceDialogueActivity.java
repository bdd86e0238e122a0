/*
 * Shows a customer-service chat page in a WebView. It loads either the built-in default address or
 * the url and title from a WebViewData passed under "data". initView hardens the WebView, sets the
 * title bar, reads the extras (which may replace url and title) and then applies settings and
 * clients; loadData loads whatever url ends up holding. The clients cancel loading on certificate
 * errors and keep every link inside this WebView.
 */
package com.telrenex.app.activity;

import android.graphics.Bitmap;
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

import com.lidroid.xutils.view.annotation.event.OnClick;

import com.app.mobile.base.util.WebViewUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.view.TitleBar;
import com.telrenex.consume.beans.bean.WebViewData;

public class ServiceDialogueActivity extends BaseMXActivity {

    /**
     * Default page, used when no WebViewData extra is passed; readExtras overwrites it otherwise.
     */
    public String url = "http://chat.looyuoms.com/chat/chat/p.do?c=YOUR_COMPANY_ID&f=YOUR_F_ID&g=YOUR_G_ID&refer=YOUR_REFER";
    @ViewInject(R.id.titleBar)
    public TitleBar titleBar;
    @ViewInject(R.id.action_webkit)
    public WebView webView;


    private WebViewData webViewData;
    private String titleText;

    @Override
    public int setLayoutResId() {
        return R.layout.service_dialogue_activity;
    }

    @Override
    public void initView() {
        // Runs before setupWebView, so the settings applied there come after the hardening.
        WebViewUtil.hardenWebView(webView);
        setupTitleBar();
        // Runs after setupTitleBar, so a non-empty passed title replaces the default title text.
        readExtras();
        setupWebView();
    }

    @Override
    public void loadData() {
        // Loads url as readExtras left it.
        loadUrl(webView, url);
    }

    private void setupTitleBar() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("咨询客服")
                .setTitleMiddleTextColor(0xffffffff);
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            webViewData = (WebViewData) bundle.getSerializable("data");
            if (webViewData != null) {
                url = webViewData.url;
                titleText = webViewData.titleText;
                if (!TextUtils.isEmpty(titleText)) {
                    titleBar.setTitleText(titleText);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupWebView() {
        webView.getSettings().setBuiltInZoomControls(true);//设置支持缩放
        webView.getSettings().setJavaScriptEnabled(true);//设置支持Js
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        // Database and app cache share one folder inside the app's private files directory.
        String webCacheDir = getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(webCacheDir);
        webView.getSettings().setAppCachePath(webCacheDir);
        webView.getSettings().setAppCacheEnabled(true);
        // Mixed content is blocked only on API 21 and above, where the setting exists; older
        // versions keep the WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
           webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.requestFocus();//触摸焦点起作用
        webView.getSettings().getAllowFileAccess();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            //页面加载完成回调
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every clicked link itself instead of handing
            // it to another app.
            return false;
        }


        // 处理证书失败问题
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时取消加载
            handler.cancel();
            error.getCertificate();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            //获取网页标题
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            //加载进度回调
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * 加载指定url
     *
     * @param url 加载的url地址
     */
    public void loadUrl(WebView webView, String url) {
        // Sends the page request through postUrl with no body rather than through loadUrl.
        webView.postUrl(url, null);
    }

    @OnClick({R.id.iv_back})
    @Override
    public void onClick(View v) {
    }

}
