/*
 * Shows the loan home page in the inherited web view. It styles the title bar, then asks
 * LoanService for the loan config each time the fragment resumes or is unhidden while visible. The
 * returned H5 address is unescaped, compared with the parent's url field, and loaded through
 * AppContext.signRequestUrl together with the login state only when it changed.
 */
package com.telrenex.app.fragment;

import android.graphics.Color;

import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.WebViewUtil;
import com.telrenex.R;
import com.telrenex.app.actions.HelpTitleBarAction;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.BaseReq;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.api.LoanService;
import com.telrenex.consume.beans.response.GetBorrowConfigResp;

import cz.msebera.android.httpclient.Header;

public class LoanHomeFragment extends WebviewFragment {

	@Override
    public void initView() {
        super.initView();
        titleBar2.setStyle(0).setTitle("我要借款").setLeftTextColor(Color.WHITE).setRightTextColor(Color.WHITE).setTitleColor(Color.WHITE).setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
        titleBar2.addAction(new HelpTitleBarAction(), titleBar2.getRight());
        // 禁止保存密码
        webView.getSettings().setSavePassword(false);
    }

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Unhiding while visible re-fetches the config just as resuming does; the web view reloads
		// only if the address changed.
		if(isVisibleToUser())
			loadLoanHomePage();
	}

	@Override
    public void onResume() {
        super.onResume();
        if(isVisibleToUser()){
        	loadLoanHomePage();
        }
        WebViewUtil.hardenWebView(webView);
    }

	/**
	 * 获取H5地址
	 */
	public void loadLoanHomePage() {
		BaseReq req = new BaseReq();
		ToastUtils.showLoading(getActivity());
		LoanService.getInstance().getLoanConfig(req,new JsonResponseHandler<GetBorrowConfigResp>(GetBorrowConfigResp.class) {
			@Override
			public void onParsed(int statusCode, Header[] headers,GetBorrowConfigResp resp) {
				ToastUtils.dismissLoading();
				if("1".equalsIgnoreCase(resp.result)){
					// The page reloads only when the server address differs from the loaded one;
					// an empty address passes this check but is stopped by the blank check below.
					if("".equalsIgnoreCase(resp.data.homePageH5Url) || !url.equalsIgnoreCase(resp.data.homePageH5Url)){

						// Undoes escaping left in the address: doubled backslashes become one,
						// literal backslash-n and backslash-r pairs are dropped, and
						// backslash-quote becomes a quote, so a\\b turns into a\b.
						url = resp.data.homePageH5Url.replaceAll("\\\\\\\\", "\\\\");
						url = url.replaceAll("\\\\n", "");
						url = url.replaceAll("\\\\r","");
						url = url.replaceAll("\\\\\"","\"");
						if(TextHelper.isBlank(url)){
							return;
						}
				        webView.loadUrl(AppContext.getInstance().signRequestUrl(url,"LINK_KEY_PLACEHOLDER","LINK_IV_PLACEHOLDER",appContext.isLoggedIn()));
					}
				}
			}

			@Override
			public void onParseFailed(int statusCode, Header[] headers,String error, Throwable throwable) {
				// A failed parse only closes the loading dialog, and the current page stays.
				ToastUtils.dismissLoading();
			}
		});
	}
}
