/*
 * Sets up a web screen. initView finds the views, wires the back arrow, registers the link
 * actions, configures the WebView with JavaScript and DOM storage, then reads the WebViewData
 * argument for the url, title, a right title-bar action and an optional bottom bar before loading
 * the url. Navigation runs through webViewClient, which hands each link to dispatchAction, and
 * webChromeClient, which keeps the title and the progress bar current. handleKeyDown lets the
 * hosting activity route the Back key into the page history.
 */
package com.telrenex.app.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.WebViewUtil;
import com.telrenex.R;
import com.telrenex.app.actions.AccountPageAction;
import com.telrenex.app.actions.GoodsInfoAction;
import com.telrenex.app.actions.HomeTabAction;
import com.telrenex.app.actions.IntegralMallAction;
import com.telrenex.app.actions.InviteFriendsAction;
import com.telrenex.app.actions.LoginAction;
import com.telrenex.app.actions.RegisterAction;
import com.telrenex.app.actions.ShareAction;
import com.telrenex.app.actions.SignInAction;
import com.telrenex.app.actions.SwitchToTab2Action;
import com.telrenex.app.actions.WelfareMallAction;
import com.telrenex.app.actions.inter.BaseWebAction;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.view.TitleBar;
import com.telrenex.consume.beans.bean.WebViewData;

import java.util.HashMap;
import java.util.Map;

/**
 * A web page with its title bar: the content of WebViewActivity, which passes its intent extras as
 * the arguments ("data" holds the WebViewData), and the base of LoanHomeFragment, which sets url
 * and loads the page itself. Links the page opens are first offered to the app's link actions
 * (actionMap); a link no action claims loads in the page as usual.
 */
public class WebviewFragment extends BaseMinXinFragment {

    /**
     * Public, and null until initView runs; of the methods here only handleKeyDown guards against
     * a null webView.
     */
    public TitleBar titleBar2;
    public WebView webView;
    public ProgressBar progressBar;
    private TextView bottomActionText;

    /**
     * The page address. Empty until the arguments or a subclass give one.
     */
    public String url = "";
    /**
     * The caller's title from WebViewData; when it is not blank it replaces every title the page
     * reports in onReceivedTitle.
     */
    private String titleText;
    /**
     * Kept as a field so the bottom bar's click listener can still reach its bottomAction after
     * readArguments returns.
     */
    private WebViewData webViewData;

    /**
     * The link actions, by the text a link's URL contains. A page asks for an app screen or
     * function with a link carrying one of these keys, which name the action; the action that
     * claims the link handles it and the page does not navigate. The parameters some actions read
     * from the link (product_id, share_info, redCash or myIntegral) are not keys: those actions
     * handle links without them too, and the account action tells its two pages apart itself.
     */
    private HashMap<String, BaseWebAction> actionMap = new HashMap<String, BaseWebAction>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        initView();
        return rootView;
    }

    @Override
    public void initView() {
        titleBar2 = (TitleBar) rootView.findViewById(R.id.titleBar2);
        webView = (WebView) rootView.findViewById(R.id.fragment_webview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        bottomActionText = (TextView) rootView.findViewById(R.id.tv_bottom_action);

        // The back arrow finishes the hosting activity at once, unlike the Back key, which first
        // steps back through the page history.
        titleBar2.setLeftImageResource(R.drawable.nav_back_white).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        }).setTitleColor(Color.WHITE).setLeftTextColor(Color.WHITE).setRightTextColor(Color.WHITE)
                .setBackgroundColor(getResources().getColor(R.color.account_center_bg_orange));

        // Order matters: the actions and clients must be in place before any loadUrl, and
        // readArguments needs titleBar2 and bottomActionText already found.
        initActions(getActivity());
        configureWebView();
        readArguments();
        // Subclasses without a "data" argument (LoanHomeFragment) load their own address later.
        if (!TextHelper.isBlank(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Keys are matched with String.contains on the whole link, so a key anywhere in the URL, in
     * its path or its query, selects the action. There is one action per key, each built with this
     * activity.
     */
    private void initActions(Activity activity) {
        actionMap.put("toLogin", new LoginAction(activity));
        actionMap.put("toRegister", new RegisterAction(activity));
        actionMap.put("toSignIn", new SignInAction(activity));
        actionMap.put("toGoodsInfo", new GoodsInfoAction(activity));
        actionMap.put("toIntegralMall", new IntegralMallAction(activity));
        actionMap.put("toWelfareMall", new WelfareMallAction(activity));
        actionMap.put("toInviteFriends", new InviteFriendsAction(activity));
        actionMap.put("toAccountPage", new AccountPageAction(activity));
        actionMap.put("toHomeTab", new HomeTabAction(activity));
        actionMap.put("toTab2", new SwitchToTab2Action(activity));
        actionMap.put("toShare", new ShareAction(activity));
    }

    /**
     * Without arguments or without a "data" entry this leaves url empty and the title bar
     * untouched, so initView loads nothing.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        webViewData = (WebViewData) bundle.getSerializable("data");
        if (webViewData == null) {
            return;
        }
        // A null url in the data becomes empty, which initView treats as nothing to load.
        url = webViewData.url == null ? "" : webViewData.url;
        titleText = webViewData.titleText;
        // A blank title leaves the bar empty until the page reports its own title.
        if (!TextHelper.isBlank(titleText)) {
            titleBar2.setTitle(titleText);
        }
        if (webViewData.rightAction != null) {
            titleBar2.addAction(webViewData.rightAction, titleBar2.getRight());
        }
        if (webViewData.bottomAction != null) {
            // The bottom bar keeps its layout visibility unless a bottomAction is given; its text
            // comes from bottomText.
            bottomActionText.setVisibility(View.VISIBLE);
            bottomActionText.setText(webViewData.bottomAction.bottomText);
            bottomActionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads webViewData at click time and passes the clicked view and
                    // the hosting activity to the action.
                    webViewData.bottomAction.onClick(v, getActivity());
                }
            });
        }
    }

    private void configureWebView() {
        // The settings below are applied after hardenWebView, so for JavaScript, DOM storage and
        // cache mode the values set here are the ones in force.
        WebViewUtil.hardenWebView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Offers the link to the actions; true when one of them took it.
     */
    private boolean dispatchAction(WebView view, String link) {
        // Tests every key against the link and stops at the first one it contains. When a link
        // contains two keys, HashMap iteration order decides which action runs, not the order in
        // initActions.
        for (Map.Entry<String, BaseWebAction> entry : actionMap.entrySet()) {
            if (link.contains(entry.getKey())) {
                // The action gets the full link, so it can read its own parameters from it.
                entry.getValue().handleUrl(view, link);
                return true;
            }
        }
        return false;
    }

    /**
     * Field initializers run when the fragment is constructed, so both clients exist by the time
     * configureWebView installs them.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String link) {
            AppLog.logDebug("WebviewFragment shouldOverrideUrlLoading::" + link);
            // Returning true tells the WebView the link was handled and must not be loaded; false
            // lets the WebView load it itself.
            return dispatchAction(view, link);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // As in the other web screens, a certificate error cancels the load.
            handler.cancel();
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A title given by the caller wins over the page's own.
            titleBar2.setTitle(TextHelper.isBlank(titleText) ? title : titleText);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is shown when a load reports 0 and hidden at 100. A load that never reports
            // 0 keeps the visibility the last load left, e.g. hidden after a finished page.
            if (newProgress == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Key handling for the hosting activity. Back goes back in the page history and closes the
     * screen when there is none; other keys are left to the system.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // For example, after two links followed inside the page, two Back presses return to the
        // first page and a third closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
            // Back is always consumed here, whether it stepped back in the page or finished the
            // activity; other keys return false for the host to handle.
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
