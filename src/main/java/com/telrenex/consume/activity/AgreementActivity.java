/*
 * Renders an HTML document handed over in the launching Intent: the "title" extra sets the top bar
 * title and the "content" extra is loaded into a WebView. All setup happens in loadData, and
 * initView does nothing.
 */
package com.telrenex.consume.activity;

import android.webkit.WebView;

import com.app.mobile.base.util.WebViewUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

public class AgreementActivity extends BaseMXActivity {
    @ViewInject(R.id.webview_id)
    private WebView webView;
    private String title;
    private String content;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_argeement;
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
        // JavaScript is switched on and password saving off before WebViewUtil.hardenWebView is
        // applied to the same settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        WebViewUtil.hardenWebView(webView);
        title = getIntent().getStringExtra("title");
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText(title);
        content = getIntent().getStringExtra("content");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // The content string is loaded as UTF-8 HTML with no base URL.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
