package com.telrenex.app.activity;

import android.webkit.WebView;

import com.app.mobile.base.util.WebViewUtil;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;

public class GetDealWebkitActivity extends BaseMXActivity {
	private WebView webView;
	private String title;
	private String content;
	
	@Override
	public void loadData() {
		
	}

	@Override
	public int setLayoutResId() {
		return R.layout.get_deal_webkit_activity;
	}

	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.recharge_webkit_id);
		// The hardening call runs first, and JavaScript is switched on after it for the HTML
		// passed in the "content" extra.
		WebViewUtil.hardenWebView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		
		title = getIntent().getStringExtra("title");
		setDefaultAccountCenterStyleTopBar().setTitleMiddleText(title);
		
		content = getIntent().getStringExtra("content");
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Loaded with a base URL so that '%' and '#' in the HTML are not read as URL escapes; the
		// UTF-8 encoding makes Chinese HTML render correctly.
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}
}
