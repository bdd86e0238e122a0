/*
 * Shows three strings, given through its constructor, in three text views. Tapping textView9
 * requests the rule of borrowType 8 through an Rx call on the main thread. If the response
 * succeeds, its content opens in a web screen titled 投资计划服务协议. The strings are kept only in
 * fields, so an instance made with the no-arg constructor, as the framework does when it recreates
 * a fragment, shows empty text.
 */
package com.telrenex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.GetDealWebkitActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetRuleReq;
import com.telrenex.app.beans.response.GetRuleResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述:基本详情页面
 */
@SuppressLint("ValidFragment")
public class BasicDetailFragment extends BaseMinXinFragment {
    /**
     * Empty defaults, so an instance made with the no-arg constructor shows blank text views.
     */
    private String titleValue = "";
    private String contentValue = "";
    private String footerValue = "";
    @ViewInject(R.id.textView3)
    private TextView firstText;
    @ViewInject(R.id.textView5)
    private TextView secondText;
    @ViewInject(R.id.textView7)
    private TextView thirdText;

    public BasicDetailFragment() {
    }

    /**
     * The three values are kept only in fields, not in the fragment arguments.
     */
    @SuppressLint("ValidFragment")
    public BasicDetailFragment(String titleValue, String contentValue, String footerValue) {
        this.titleValue = titleValue;
        this.contentValue = contentValue;
        this.footerValue = footerValue;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_basic_detail, container, false);
        // Injection must come before initView, which writes to the injected views.
        ViewUtils.inject(this, contentView);
        initView();
        return contentView;
    }

    @Override
    public void initView() {
        firstText.setText(titleValue);
        secondText.setText(contentValue);
        thirdText.setText(footerValue);
    }

    @OnClick(R.id.textView9)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView9:
                requestRule(8);
                break;
            default:
                break;
        }
    }

    /**
     * 说明:获取规则
     */
    public void requestRule(int borrowType) {
        GetRuleReq getRuleReq = new GetRuleReq();
        getRuleReq.borrowType = borrowType;
        // The subscription is passed to addSubscription; observeOn lets showRuleContent start the
        // activity on the main thread, and an error dismisses loading and shows a network error.
        addSubscription(ReactiveApiClient.getService().findBorrowRule(RequestBuilder.build(getRuleReq,
                "app/borrowRule/findBorrowRule.mxd")).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(resp -> showRuleContent(resp), error -> {
                    ToastUtils.dismissLoading();
                    showNetworkError();
                }));
    }

    private void showRuleContent(GetRuleResp resp) {
        // Both the outer and the inner result must be "1" to open the agreement screen; an outer
        // success with an inner failure does nothing.
        if (resp != null && "1".equals(resp.result)) {
            if (null != resp.data && "1".equals(resp.data.result)) {
                String result = resp.data.ruleContent;
                Intent intent = new Intent(getActivity(), GetDealWebkitActivity.class);
                intent.putExtra("title", "投资计划服务协议");
                intent.putExtra("content", result);
                startActivity(intent);
            }
        } else {
            assert resp != null;
            showShortToast(resp.errorMsg);

        }
    }
}
