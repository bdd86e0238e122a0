/*
 * Shows a web page whose address the app-configuration link service returns for type sign "38", or
 * a no-data layout when the returned address is empty. The address is requested when the view is
 * set up and again on every resume. Pulling the scroll view down from the top asks the host
 * activity to retry, if it implements FinanceBorrowerInfoFragment.ActivityCallback, and the pull
 * indicator closes at once.
 */
package com.telrenex.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXFragment;
import com.telrenex.app.beans.request.SettingH5UrlReq;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class InterestDemonstrationFragment extends BaseMXFragment implements PullToRefreshBase.OnRefreshListener {

    @ViewInject(R.id.proinfo_sv_content)
    private PullToRefreshScrollView scrollView;
    @ViewInject(R.id.content_fragment)
    private WebView webView;
    @ViewInject(R.id.no_data)
    private RelativeLayout noDataLayout;

    private int borrowId;

    /**
     * The borrow id travels in the fragment arguments, so it is restored when the system recreates
     * the fragment.
     */
    public static InterestDemonstrationFragment newInstance(int borrowId) {
        InterestDemonstrationFragment fragment = new InterestDemonstrationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("borrowId", borrowId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            borrowId = getArguments().getInt("borrowId");
        }
        loadH5Url("38");

        scrollView.setOnRefreshListener(this);
        // The pull labels tell the user that pulling down returns to the basic details.
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉，返回基本详情");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("释放，返回基本详情");
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.interest_demonstration_fragment;
    }


    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadH5Url("38");
    }


    @Override
    @OnClick({
        R.id.back_top_view
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_top_view:
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        // Hosts that do not implement the callback get no action. Either way, the indicator closes
        // right away instead of waiting for the retry.
        if (getActivity() instanceof FinanceBorrowerInfoFragment.ActivityCallback) {
            ((FinanceBorrowerInfoFragment.ActivityCallback) getActivity()).onRetry();
        }
        scrollView.onRefreshComplete();
    }


    public void loadH5Url(String typeSign) {
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = typeSign;
        addSubscription(ReactiveApiClient.getService()
                .findAppConfLink(RequestBuilder.build(req, "borrowApp/findAppConfLink.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // InterestDemo carries the page address; an empty address shows the no-data
                    // layout in place of the web view.
                    if (!resp.data.InterestDemo.isEmpty()) {
                        noDataLayout.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        webView.loadUrl(resp.data.InterestDemo);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                    }
                }, e -> {
                    showNetworkError();
                })
        );
    }

}
