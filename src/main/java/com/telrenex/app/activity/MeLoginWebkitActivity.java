/*
 * Hosts a web login and authorization flow in a WebView and turns its navigation into app login
 * state. initView hardens the WebView, wires the title bar, reads the start WebViewData from the
 * intent extras and installs the clients, and loadData then posts the start address.
 * shouldOverrideUrlLoading records each navigated address in url and reacts to markers in it.
 * Those markers return to the native login screen, close on success, or, on an authorization
 * success from the start page's host, store the user id and fetch account details.
 * handleAccountInfo fills the shared app object, chains requestDepositAccount and broadcasts the
 * login events.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import com.lidroid.xutils.view.annotation.event.OnClick;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.WebViewUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindAccountMsgReq;
import com.telrenex.app.beans.response.FindAccountMsgResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.utils.event.CheckFinanceWUJH;
import com.telrenex.app.view.TitleBar;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.reactive.activity.LoginActivity;
import com.telrenex.reactive.utils.EventBusUtil;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class MeLoginWebkitActivity extends BaseMXActivity {

	@ViewInject(R.id.titleBar)
	public TitleBar titleBar;

	@ViewInject(R.id.action_webkit)
	public WebView webView;

	@ViewInject(R.id.progressBar)
	public ProgressBar progressBar;

	/**
	 * Starts as an empty string so the contains checks in the back handlers work before any intent
	 * data or navigation has replaced it.
	 */
	public String url = "";
	/**
	 * Kept after readIntentData so the back handlers can return to the start address and
	 * isTrustedOrigin can compare hosts against it.
	 */
	private WebViewData webViewData;

	private String placeholderText = "";
	private int loginCheckState;//0未跳校验页面 1跳校验页面但未登录成功
	private String userId;
	private String titleText;

	@Override
	public int setLayoutResId() {
		return R.layout.action_webview;
	}

	@Override
	public void initView() {
		WebViewUtil.hardenWebView(webView);
        webView.getSettings().setSavePassword(false);
		// The title bar is set up before readIntentData, which may then overwrite its title text
		// with the intent's title.
		setupTitleBar();
		readIntentData();
		configureWebView();
	}

	@Override
	public void loadData() {
		loadUrl(webView, url);
	}

	private void setupTitleBar() {

		titleBar.setLeftImage(R.drawable.nav_back_white).setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// State 1 means the latest navigation entered the login check step, so leaving
				// needs confirmation, and confirming opens LoginActivity instead of just closing.
				if (loginCheckState == 1) {
					DialogUtils.showDialogWithTwoTexts(MeLoginWebkitActivity.this, "温馨提示", "登录校验未完成，是否确认退出？", "取消", "确认", true, false,
							new DialogUtils.ButtonListener() {
								@Override
								public void onPositiveClick(Dialog dialog, View v) {
									dialog.dismiss();
									startActivity(LoginActivity.class);
									finish();
								}

								@Override
								public void onNegativeClick(Dialog dialog, View v) {
									dialog.dismiss();
								}
							});
				} else {
					// On the protocol page, back returns to the start address rather than closing;
					// anywhere else the activity closes.
					if (url.contains("login_protocol.html")) {
						loadUrl(webView, webViewData.url);
					} else {
						finish();
					}
				}


			}
		}).setTitleColor(getResources().getColor(R.color.white));
	}

	/**
	 * With no extras or no "data" entry, url stays empty and titleText stays null, so
	 * onReceivedTitle falls back to the page's own title.
	 */
	private void readIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			webViewData = (WebViewData) bundle.getSerializable("data");
			if (null != webViewData) {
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
		// Mixed content mode exists only from Lollipop, so older versions skip it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		webView.requestFocus();
		webView.getSettings().getAllowFileAccess();

		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);

	}

	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Title bar colour and visibility follow the page being started: hidden on the
			// authorization page of one specific host, red on the protocol page, orange everywhere
			// else.
			if (url.contains("mejinrong.com") && url.contains("login_authorization.html")) {
				titleBar.setVisibility(View.GONE);
			} else if (url.contains("login_protocol.html")) {
				titleBar.setBackgroundColor(getResources().getColor(R.color.bigRedColor));
				titleBar.setVisibility(View.VISIBLE);
			} else {
				titleBar.setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));
				titleBar.setVisibility(View.VISIBLE);
			}

		}
		// 处理拨打电话、返回登录、授权结果等链接
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 拨打电话的链接，弹出呼叫确认
			if (url.startsWith("tel:")) {
				// Phone links never reach the WebView: callPhone asks for confirmation, and
				// returning true consumes the navigation.
				callPhone(url);
				return true;
			} else if (isFinishing()) {
				// While the activity is finishing, the WebView loads the address without touching
				// url or the login state.
				return false;
			} else {
				// Recorded before the checks below, so the back handlers see the address the page
				// last navigated to.
				MeLoginWebkitActivity.this.url = url;

				// This marker is read as an exact query value, while the later markers are plain
				// substring matches anywhere in the address.
				if ("backMXD".equals(Uri.parse(url).getQueryParameter("mutlApp"))) {
					startActivity(LoginActivity.class);
					finish();
				} else if (url.contains("mutlApp=successBack")) {
					// The chrome client is detached before closing so no further title or progress
					// callbacks reach the views of a finishing activity.
					webView.setWebChromeClient(null);
					finish();
					TabSwitchUtils.switchTab(0);
				} else if (url.contains("a=authorme_success") && isTrustedOrigin(view, url)) {
					userId = Uri.parse(url).getQueryParameter("userId");
					app.setUserId(userId);
					requestAccountInfo();
				} else if (url.contains("a=authorme_checklogin")) {
					// Entering the login check step turns on the exit confirmation in the title
					// bar back button.
					loginCheckState = 1;
				} else {
					// Any other navigation clears the state again, so the confirmation applies
					// only while the check step is the latest navigation.
					loginCheckState = 0;
				}

			}
			// Apart from phone links, every navigation is still loaded by the WebView, including
			// the ones that finish the activity.
			return false;
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the load, and no branch here lets it proceed.
			handler.cancel();
			error.getCertificate();
		}

	};
	/**
	 * 标题与加载进度
	 */
	WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// An intent title, when given, always wins over the page's own title.
			titleBar.setTitleText(TextHelper.isBlank(titleText) ? title : titleText);

		}
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			// The bar reappears when a load reports 0 and hides once it reaches 100.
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

	/**
	 * 拨打电话信息
	 */
	private void callPhone(final String phoneNum) {
		// The dialog shows the number without its scheme prefix, while the intent keeps the full
		// "tel:" URI.
		DialogUtils.showDialogWithButtonsFlag(context, phoneNum.replace("tel:", ""), "取消", "呼叫", true,
				new DialogUtils.ButtonListener() {
					@Override
					public void onPositiveClick(Dialog dialog, View v) {
						notePointUmeng("gz_04_01_01_01");
						Intent intent = new Intent();
						intent.setAction("android.intent.action.CALL");
						intent.setData(Uri.parse(phoneNum));
						try {
							context.startActivity(intent);
						} catch (SecurityException e) {
							// Without permission to call directly, the same URI is handed to the
							// dialer instead.
							intent.setAction("android.intent.action.DIAL");
							context.startActivity(intent);
						}
					}

					@Override
					public void onNegativeClick(Dialog dialog, View v) {
						super.onNegativeClick(dialog, v);
						notePointUmeng("gz_05_01_02_01");
					}
				});
	}
	public void loadUrl(WebView view, String url) {
		// Loads by POST with no body rather than GET, and this method does not update the url
		// field.
		view.postUrl(url, null);
	}

	private boolean isTrustedOrigin(WebView view, String link) {
		if (webViewData == null || webViewData.url == null) {
			return false;
		}
		// Hosts compare case-insensitively, and a null start host fails. For example, with the
		// start page on host H, a link on H while the current page is on H or not yet known
		// returns true; a link on any other host returns false.
		String trustedHost = Uri.parse(webViewData.url).getHost();
		String linkHost = Uri.parse(link).getHost();
		// A page loaded by postUrl may not report its address yet.
		String current = view.getUrl();
		return trustedHost != null && trustedHost.equalsIgnoreCase(linkHost)
				&& (current == null || trustedHost.equalsIgnoreCase(Uri.parse(current).getHost()));
	}

	@OnClick({ R.id.tv_name })
	@Override
	public void onClick(View v) {

	}
	/**
	 * 点击键盘的返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Uses the same protocol-page rule as the title bar back button. Elsewhere it selects
			// the first tab and removes the activity through ActivityStack, with no login check
			// confirmation.
			if (url.contains("login_protocol.html")) {
				loadUrl(webView, webViewData.url);
			} else {
				TabSwitchUtils.switchTab(0);
				ActivityStack.getInstance().finishActivity(MeLoginWebkitActivity.class);
			}

		}
		// Returns false on every path, so the key event is reported as unhandled.
		return false;
	}

	private void requestAccountInfo() {
		FindAccountMsgReq accountInfoReq = new FindAccountMsgReq();
		// userId comes from the success link and is null if that link had no userId parameter.
		accountInfoReq.userId = userId;

		addSubscription(ReactiveApiClient.getService()
				.findAccountMsg(RequestBuilder.build(accountInfoReq, "personalInfo/findAccountMsg.mxd"))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(data -> handleAccountInfo(data), error -> {
							// On failure a loading indicator is dismissed and a network toast is
							// shown; login state is left as it was.
							ToastUtils.dismissLoading();
							showNoNetWorkToast();
						})
		);
	}

	private void handleAccountInfo(FindAccountMsgResp accountInfoResp) {
		// Both the outer and inner result must equal "1"; otherwise nothing changes and no events
		// are posted.
		if (accountInfoResp != null && "1".equalsIgnoreCase(accountInfoResp.result)) {
			if (accountInfoResp.data != null && "1".equalsIgnoreCase(accountInfoResp.data.result)) {
				String mobilePhone = accountInfoResp.data.personalInfoVo.mobilePhone;
				String realName = accountInfoResp.data.personalInfoVo.realname;
				String email = accountInfoResp.data.personalInfoVo.email;
				String isVip = accountInfoResp.data.personalInfoVo.isVip;
				String mePhone = accountInfoResp.data.personalInfoVo.mePhone;
				String isMeUser = accountInfoResp.data.personalInfoVo.isMeUser;
				// The user name takes the first non-blank of mobile phone, real name and email; if
				// all three are blank, the stored name is kept.
				if (!TextHelper.isBlank(mobilePhone)) {
					app.setUserName(mobilePhone);
				} else if (!TextHelper.isBlank(realName)) {
					app.setUserName(realName);
				} else if (!TextHelper.isBlank(email)) {
					app.setUserName(email);
				}

				app.setIsVip(isVip);
				app.setIsMeUser(isMeUser);

				// Only an exact empty string is skipped; any other value, including null, is
				// stored.
				if (!"".equalsIgnoreCase(mePhone)) {
					app.setMePhone(mePhone);
				}

				// The deposit lookup is only started here; its reply arrives later and only sets
				// AppConfig.userType, so the events below do not wait for it.
				requestDepositAccount();

				// The flag is set and the event is posted as sticky, so screens subscribing later
				// still receive the login.
				AppConfig.loginStateChanged = true;
				EventBusUtil.postSticky(new LoginActivity.LoginSuccessEvent());
				EventBusUtil.post(new CheckFinanceWUJH());
			}
		}
	}


	private void requestDepositAccount() {
		DepositAccountInfoReq depositAccountInfoReq = new DepositAccountInfoReq();
		// Reads the id from the app object, which was set from the success link before
		// requestAccountInfo ran.
		depositAccountInfoReq.userId = app.getUserId();

		addSubscription(ReactiveApiClient.getService()
				.findAccountCartMsg(RequestBuilder.build(depositAccountInfoReq, "app/accountCard/findAccountCartMsg.mxd"))
						.observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
					// userType changes only when both result codes are "1"; a failure shows a
					// toast and leaves it unchanged.
					if (data != null && "1".equalsIgnoreCase(data.result)) {
						if (data.data != null && "1".equalsIgnoreCase(data.data.result)) {
							AppConfig.userType = data.data.userType;
						}
					}
				}, error -> showNoNetWorkToast())
		);
	}
}
