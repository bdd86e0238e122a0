/*
 * Shows the user's point balance and leads to point exchange or point details. loadData calls
 * loadScore, and its response fills the used and frozen score texts. Tapping exchange first asks
 * the server for a link of type "3". A successful answer opens the first link in WebViewActivity.
 * A failed request or a non-success answer opens RecordConversionActivity instead. Each exchange
 * or details tap records an analytics point id before acting.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AdvancedReq;
import com.telrenex.app.beans.request.ScoreAccountReq;
import com.telrenex.app.beans.response.AdvancedResp;
import com.telrenex.app.beans.response.ScoreAccountResp;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 *  积分账户Activity
 */
public class ScoreAccountActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_used)
    private TextView usedScoreText;
    @ViewInject(R.id.tv_freeze)
    private TextView freezeScoreText;
    /**
     * Written only in handleLinkResponse, where it holds the first returned link right before that
     * link is wrapped for the web page.
     */
    String linkUrl;


    @Override
    @OnClick({R.id.iv_topbar_left,R.id.rl_exchange,R.id.rl_IntegralDetail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_topbar_left://左边返回按钮
                finish();
                break;
            case R.id.rl_exchange://积分兑换
                notePointUmeng("gz_08_01_01_01");
                openExchange();
                break;
            case R.id.rl_IntegralDetail://积分明细
                notePointUmeng("gz_08_02_01_01");
                startActivity(new Intent(this, IntegralDetailActivity.class));
                break;
        }
    }

    private void openExchange() {
        AdvancedReq req = new AdvancedReq();
        req.type = "3";//积分分给值为3
        req.userId = app.getUserId();

        // Both the success handler and the error callback dismiss this loading indicator before
        // opening the next screen.
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findPageHomeLink(
                RequestBuilder.build(req, "borrowApp/findPageHomeLink.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleLinkResponse(resp),
                        e ->{
                            ToastUtils.dismissLoading();
                            startActivity(RecordConversionActivity.class);
                        }

                )
        );
    }

    private void handleLinkResponse(com.telrenex.app.beans.response.AdvancedResp resp) {
        ToastUtils.dismissLoading();
        // Success needs a result of "1" and non-null data, and only the first entry of the data is
        // used.
        if ("1".equalsIgnoreCase(resp.result) && resp.data != null) {

            linkUrl  = resp.data.get(0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", new WebViewData(linkUrl));
            startActivity(WebViewActivity.class, bundle);
        } else {
            startActivity(RecordConversionActivity.class);
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_score_account;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("积分账户",new OnTitleMiddleClickListener[0]);
    }

    @Override
    public void loadData() {
        loadScore();//查询积分
    }

    /**
     * 积分
     */
    private void loadScore() {
        ToastUtils.showLoading(this);
        ScoreAccountReq req = new ScoreAccountReq();
        req.userId = app.getUserId();

        addSubscription(ReactiveApiClient.getService().findJfUserBonus(
                RequestBuilder.build(req,"jfUserBonus/findJfUserBonus.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleScoreResponse(resp),
                        e ->{
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        })
        );
    }

    /**
     * 积分的方法
     */
    private void handleScoreResponse(ScoreAccountResp resp){
        ToastUtils.dismissLoading();
        // A null response or any result other than "1" returns after dismissing the loading
        // indicator. Both score texts keep their previous values.
        if (resp == null || !resp.result.equalsIgnoreCase("1")){
            return;
        }
        // Non-null data fills both texts with a " 分" suffix, so score 120 shows "120 分". Null data
        // shows a hint toast instead.
        if (resp.data != null){
            usedScoreText.setText(resp.data.score + " 分");
            freezeScoreText.setText(resp.data.freezeScore + " 分");
        } else {
            showShortToast("您还没有积分哦！立刻投资投资吧！");
        }
    }
}
