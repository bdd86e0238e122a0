/*
 * Shows one web page, whose address comes from the launching intent's "url" extra, in a WebView
 * with a title bar and a progress bar. initView hardens the WebView, builds the title bar, applies
 * settings and attaches both clients, and only then loads the URL, so the clients see the first
 * page from its start. The chrome client sends page titles to the title bar and load progress to
 * the progress bar. The back key steps back through the WebView history before it closes the
 * screen.
 */
package com.telrenex.app.activity;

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
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.view.TitleBar;

public class JinyunkaMyRightActivity extends BaseMXActivity {

    @ViewInject(R.id.action_webkit)
    public WebView webView;

    @ViewInject(R.id.titleBar)
    public TitleBar titleBar;
    @ViewInject(R.id.progressBar)
    public ProgressBar progressBar;

    public String pageUrl = "";

    /**
     * 所加载的页面标题
     */
    private String customTitle;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_jinyunka_myright;
    }


    @Override
    public void initView() {

        // Hardening and the password-saving switch run before any settings are applied or any URL
        // is loaded, so they are in force for the first page.
        WebViewUtil.hardenWebView(webView);
        //防止webview保存密码
        webView.getSettings().setSavePassword(false);
        setupTitleBar();
        configureWebSettings();
        loadUrlFromIntent();
    }

    @Override
    public void loadData() {

    }

    /**
     * 初始化标题栏，只有一个返回按钮
     */
    private void setupTitleBar() {
        // The left button finishes the activity at once, unlike the back key, which first steps
        // back through page history.
        titleBar.setLeftClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        finish();
                    }
                })
                .setLeftImageResource(R.drawable.back_dark_arrow)
                .setTitleTextColor(getResources().getColor(R.color.text2_b_home))
                .setLeftTextColor(getResources().getColor(R.color.text2_b_home))
                .setBackgroundColor(Color.parseColor("#EEEEEE"));
    }

    /**
     * 关闭当前界面，如果网页可以后退，就返回上一个网页。
     */
    private void goBackOrExit() {
        // canGoBack is true only when this WebView has an earlier history entry, so on the first
        // page the back key always closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void loadUrlFromIntent() {
        // Without extras nothing is loaded and the WebView stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String url = bundle.getString("url");
            webView.loadUrl(url);
            // This is only a starting title: onReceivedTitle replaces it with the page's own title
            // unless customTitle is non-blank.
            if (!TextUtils.isEmpty(customTitle)) {
                titleBar.setTitle(customTitle);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置WebSettings
     */
    private void configureWebSettings() {
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);

        //缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // DOM databases and the app cache share one folder, webcache, under the app's private
        // files directory.
        String dir = this.getFilesDir().getAbsolutePath() + "/webcache";
        webView.getSettings().setDatabasePath(dir);
        webView.getSettings().setAppCachePath(dir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.requestFocus();
        // Mixed content mode exists only from Lollipop on. NEVER_ALLOW stops an HTTPS page from
        // loading HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.getSettings().getAllowFileAccess();

        //设置WebViewClient和WebChromeClient
        webView.setWebViewClient(webViewClient);
        // Both clients are field initialisers, which run at construction, so they already exist
        // when initView attaches them.
        webView.setWebChromeClient(webChromeClient);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrExit();
                break;
            default:
                break;
        }
        // Returning true consumes the back key, so the default handling, which would finish the
        // activity, never runs. Other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    //界面加载监听器
    WebViewClient webViewClient = new WebViewClient(){

        public void onPageFinished(WebView webView, String url)
        {
            super.onPageFinished(webView, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every navigated URL itself.
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error instead of continuing with the
            // page.
            handler.cancel();

            error.getCertificate(); //得到证书

        }
    };

    WebChromeClient webChromeClient = new WebChromeClient(){
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            // A non-blank customTitle takes priority over the title the page reports.
            titleBar.setTitle(!TextHelper.isBlank(customTitle) ? customTitle : title);
        }

        /**
         * 显示进度的动画条
         */
        public void onProgressChanged(WebView webView, int progress)
        {
            super.onProgressChanged(webView, progress);
            // The bar is made visible only at 0 and hidden at 100. Values in between only move the
            // bar.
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

}
