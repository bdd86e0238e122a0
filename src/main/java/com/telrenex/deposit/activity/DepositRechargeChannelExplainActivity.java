/*
 * Shows how to top up by Alipay or bank transfer. The "type" extra picks the title, texts and bank
 * name, and loadData starts two independent requests. One request fetches the user's name and card
 * number for display and copying. The other fetches the help page address for the chosen type and
 * loads it into a WebView built in code. The shared payType field, set in initView, decides both
 * the request's typeSign and which returned address is used.
 */
package com.telrenex.deposit.activity;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.WebViewUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.request.SettingH5UrlReq;
import com.telrenex.app.beans.response.SettingH5UrlResp;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 充值渠道说明页面
 */
public class DepositRechargeChannelExplainActivity extends BaseMXActivity {

  @ViewInject(R.id.tv_recharge_channel) public TextView channelText;      //充值渠道
  @ViewInject(R.id.tv_prompt) public TextView promptText;                 //温馨提示
  @ViewInject(R.id.tv_name) public TextView accountNameText;              //姓名
  @ViewInject(R.id.tv_card_id) public CustomEditText cardNoInput;           //账卡号
  @ViewInject(R.id.tv_bank) public TextView bankNameText;                 //银行
  @ViewInject(R.id.ll_content) public LinearLayout contentLayout;         //含有WebView的布局
  public WebView webView;                                                 //WebView

  //充值渠道类型：支付宝（zfb）、银行（bank）
  private String payType;

  /**
   * Copies the card number that showAccountInfo filled in. An empty field means the account
   * request has not filled it, so a toast asks the user to retry instead.
   */
  @OnClick({ R.id.btn_copy }) @Override public void onClick(View v) {
    switch (v.getId()) {
      //复制账卡号
      case R.id.btn_copy:
        String cardNo = cardNoInput.getText().toString();
        if (TextHelper.isBlank(cardNo)) {
          showShortToast("未获取到您的银行卡号信息，请返回重试！");
          break;
        }
        NumberUtil.copyToClipboard(cardNo, AppContext.getApplication().getBaseContext());
        showShortToast("复制成功");
        break;
    }
  }

  @Override public int setLayoutResId() {
    return R.layout.deposit_recharge_channel;
  }

  @Override public void initView() {
    Bundle bundle = getIntent().getExtras();
    if(bundle != null){
      // The passed url is kept as a fallback, because showExplainUrl only replaces it when payType
      // is zfb or bank.
      explainUrl = bundle.getString("url");
      payType = bundle.getString("type");

      // Matching ignores case. Any other type, or none, leaves the title bar and channel texts
      // unset.
      if ("zfb".equalsIgnoreCase(payType)) {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("支付宝转账");
        channelText.setText(R.string.recharge_channel_tv_zfb);
        promptText.setText(R.string.recharge_channel_tv_propmt_zfb);
        bankNameText.setText("江西银行");

      } else if ("bank".equalsIgnoreCase(payType)) {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("银行转账");
        channelText.setText(R.string.recharge_channel_tv_bank);
        promptText.setText(R.string.recharge_channel_tv_propmt_bank);
        bankNameText.setText("江西银行股份有限公司总行营业部");
      }
    }
    cardNoInput.getPaint().setFakeBoldText(true);
    cardNoInput.setInputType(CustomEditText.InputType.BANK_CARD);

    setupWebView();
  }

  private void setupWebView() {

    // Built in code, not from layout, so it can be added to contentLayout; the size hook compares
    // lastWidth against the width and sets the previous value as minimum height.
    webView = new WebView(this) {
      // Example: the first layout at width 1080 sets a minimum height of 0 and stores 1080. Later
      // changes that only alter the height skip the block.
      int lastWidth = 0;

      @Override protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);

        if (lastWidth != w) {
          AppLog.logVerbose("getContentHeight()" + this.getContentHeight());
          this.setMinimumHeight(lastWidth);
          lastWidth = w;
        }
      }
    };
    contentLayout.addView(webView);

    // The settings below run after this call, so for any option both touch, the values set here
    // are the ones in effect.
    WebViewUtil.hardenWebView(webView);

    webView.getSettings().setSavePassword(false);
    webView.getSettings().setBuiltInZoomControls(true);

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

    // 开启DOM storage API功能
    // 开启database storage API功能
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setDatabaseEnabled(true);

    // One folder under the app's private files directory serves both the web database and the app
    // cache.
    String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
    webView.getSettings().setDatabasePath(cacheDirPath);
    webView.getSettings().setAppCachePath(cacheDirPath);
    // Enable application Caches cache API
    webView.getSettings().setAppCacheEnabled(true);

    webView.requestFocus();
    boolean allow = webView.getSettings().getAllowFileAccess();
    // Both clients are field initializers, so they already exist when initView runs.
    webView.setWebViewClient(webViewClient);
    webView.setWebChromeClient(webChromeClient);
  }

  /**
   * The two requests run independently and may finish in either order. Each one updates only its
   * own views.
   */
  @Override public void loadData() {
    requestExplainUrl();

    loadAccountInfo();
  }

  @Override protected void onResume() {
    super.onResume();
  }

  /**
   * 银行账卡信息
   */
  public void loadAccountInfo() {
    DepositAccountInfoReq req = new DepositAccountInfoReq();
    req.userId = app.getUserId();
    // Any failure shows the no-network toast. A response that is not fully successful is dropped
    // silently by showAccountInfo.
    addSubscription(ReactiveApiClient.getService()
        .findAccountCartMsg(RequestBuilder.build(req, "app/accountCard/findAccountCartMsg.mxd"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(resp -> showAccountInfo(resp), throwable -> {
          showNoNetWorkToast();
        }));
  }


  private void showAccountInfo(DepositAccountInfoResp resp) {
    // Both the outer result and the nested data.result must be "1" before the name and card number
    // are shown.
    if(resp != null && "1".equalsIgnoreCase(resp.result) &&
        resp.data != null && "1".equalsIgnoreCase(resp.data.result)){

      String realName = resp.data.realName;
      String cardNo = resp.data.cardNbr;
      accountNameText.setText(realName);
      cardNoInput.setText(cardNo);

    }
  }

  /**
   * 请求H5地址
   */
  public void requestExplainUrl() {
    // typeSign follows payType: zfb sends 9, bank sends 10, and any other type leaves it unset.
    // This relies on initView having read payType first.
    SettingH5UrlReq req = new SettingH5UrlReq();

    //充值渠道类型：支付宝（zfb）、银行（bank）
    if ("zfb".equalsIgnoreCase(payType)) {
      req.typeSign = "9";//支付宝转账
    } else if ("bank".equalsIgnoreCase(payType)) {
      req.typeSign = "10";//银行线下转账帮助说明
    }

    addSubscription(ReactiveApiClient.getService()
        .findAppConfLink(RequestBuilder.build(req, "borrowApp/findAppConfLink.mxd"))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(resp -> showExplainUrl(resp), throwable -> {
          showNoNetWorkToast();
        }));
  }

  /**
   * Picks the address that matches payType. For another type, explainUrl keeps the intent's url,
   * and that address is loaded instead. Nothing loads when the chosen address is blank.
   */
  private void showExplainUrl(SettingH5UrlResp resp) {
    if (resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null) {

      if ("zfb".equalsIgnoreCase(payType)) {
        explainUrl = resp.data.alipayExplainUrl;//支付宝转账说明H5地址
      } else if ("bank".equalsIgnoreCase(payType)) {
        explainUrl = resp.data.offlineExplainUrl;//线下转账说明H5地址
      }

      if(!TextHelper.isBlank(explainUrl)){
        webView.loadUrl(explainUrl);
      }
    }
  }

  //充值渠道说明H5地址
  private String explainUrl = "";

  WebViewClient webViewClient = new WebViewClient() {

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }

    // Returning false lets the WebView follow every link itself; the link is only logged.
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {

      AppLog.logInfo("检测到充值转账H5页面url：" + url);
      return false;
    }

    @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any certificate error cancels the load rather than continuing.
      handler.cancel();
      SslCertificate cert = error.getCertificate();
    }
  };

  /**
   * Both overrides only call the default behaviour.
   */
  WebChromeClient webChromeClient = new WebChromeClient() {

    @Override public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
    }
  };

}
