/*
 * Shows a web page whose address is fetched from the server, inside a scroll view that can be
 * pulled down. initViews sets up the WebView and pull labels, then calls loadQuestionUrl once. The
 * returned leBorrowQuestionUrl is loaded only when the result is "1". Pulling down asks the host
 * activity to retry through FinanceBorrowerInfoFragment.ActivityCallback, but only when the host
 * implements that interface.
 */
package com.telrenex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.request.SettingH5UrlReq;
import com.telrenex.app.beans.response.SettingH5UrlResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressLint("ValidFragment")
public class FinanceQuestionFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.proinfo_sv_content)
    PullToRefreshScrollView contentScroll;

    @ViewInject(R.id.webView)
    WebView webView;

    /**
     * The factory; its arguments Bundle stays empty.
     */
    public static FinanceQuestionFragment newInstance() {
        FinanceQuestionFragment fragment = new FinanceQuestionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finance_question, container, false);
        // Injection must come before initViews, which uses both injected views.
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        setListenNetwork(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);//支持js
        webView.requestFocus();

        contentScroll.setOnRefreshListener(this);
        contentScroll.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");  //下拉时
        contentScroll.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");//正在刷新过程中
        contentScroll.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情"); //下拉到松开

        // Only pulling from the top is enabled.
        contentScroll.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        loadQuestionUrl();
    }

    /**
     * Hosts that do not implement the callback get only the end of the refresh. The refresh ends
     * at once after onRetry returns, with no delay.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if(getActivity() instanceof FinanceBorrowerInfoFragment.ActivityCallback) {
            ((FinanceBorrowerInfoFragment.ActivityCallback) getActivity()).onRetry();
        }
        contentScroll.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {

    }

    private void loadQuestionUrl() {
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = "17";
        // Sends the fixed typeSign value to findAppConfLink and handles the response on the main
        // thread.
        ReactiveApiClient.getService().findAppConfLink(RequestBuilder.build(req, "borrowApp/findAppConfLink.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SettingH5UrlResp>() {
                    @Override
                    public void call(SettingH5UrlResp settingH5UrlResp) {
                        handleResponse(settingH5UrlResp);
                    }

                    // A null response or a result other than "1" leaves the WebView empty with no
                    // message; only a network error shows one.
                    public void handleResponse(SettingH5UrlResp response) {
                        if (response != null) {
                            if ("1".equals(response.result)) {
                                webView.loadUrl(response.data.leBorrowQuestionUrl);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showNetworkError();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
