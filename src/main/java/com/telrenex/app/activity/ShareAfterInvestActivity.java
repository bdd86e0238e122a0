/*
 * Shows the points awarded for a finished investment and offers a share step. loadData requires an
 * investId extra and closes the screen without it. A non-empty borrowType extra selects the P2P
 * bonus type and anything else selects WUYOU. requestBonus uses the chosen type's apiPath with its
 * matching service method. A successful response writes the awarded score into the text view,
 * while a failed request closes the screen.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.GetInvestBonusReq;
import com.telrenex.app.beans.response.GetInvestBonusResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 投资完成之后的送积分的分享页面
 */

public class ShareAfterInvestActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_invest_jf)
    private TextView tv_invest_jf;

    int pendingScore = 5;
    String investId;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_share_after_invest;
    }

    @Override
    public void initView() {
        // The screen is made transparent and its title bar is hidden.
        setActivityTransparent();
        user_center_rl_title.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("investId")) {
            investId = b.getString("investId");
            BonusType type;
            // An absent or empty borrowType selects WUYOU; only the presence of the investId key
            // is checked, not its value.
            if (!TextUtils.isEmpty(b.getString("borrowType"))) {
                //投资的是普通标
                AppLog.logInfo("普通标投资送积分");
                type = BonusType.P2P;
            } else {
                AppLog.logInfo("无忧计划投资送积分");
                type = BonusType.WUYOU;
            }
            requestBonus(type);
        } else {
            AppLog.logError("investId没有，关闭界面");
            finish();
        }


    }

    @Override
    @OnClick({R.id.invest_share_give_up, R.id.invest_share_moment})
    public void onClick(View v) {
        // super.onClick runs first, and both buttons then finish this screen; the share button
        // opens SnsInviteFriendsActivity before finishing.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.invest_share_give_up:
                notePointUmeng("tc_01_01_02_01");
                finish();
                break;
            case R.id.invest_share_moment:
                startActivity(SnsInviteFriendsActivity.class);
                finish();
                break;
        }
    }

    public void requestBonus(BonusType bonusType) {
        GetInvestBonusReq req = new GetInvestBonusReq();
        req.investId = this.investId;
        // Both branches send the same request to different service methods. A request error
        // dismisses the loader, shows the no-network toast, logs and closes the screen.
        if (bonusType == BonusType.P2P) {
            //普通标投资
            addSubscription(ReactiveApiClient.getService().getInvestBonus(RequestBuilder.build(req, bonusType.apiPath))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showBonusScore,
                            throwable -> {
                                ToastUtils.dismissLoading();
                                showNoNetWorkToast();
                                AppLog.logError("投资获积分接口不通，关闭界面");
                                finish();
                            }));
        } else {
            //无忧
            addSubscription(ReactiveApiClient.getService().getUserSetInvestBouns(RequestBuilder.build(req, bonusType.apiPath))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showBonusScore,
                            throwable -> {
                                ToastUtils.dismissLoading();
                                showNoNetWorkToast();
                                AppLog.logError("投资获积分接口不通，关闭界面");
                                finish();
                            }));
        }
    }

    private void showBonusScore(GetInvestBonusResp resp) {
        // Only result "1" with a non-empty thisScore changes the text, adding a trailing space.
        // Result "1" with an empty score keeps the layout's text, and any other result shows the
        // error message.
        if ("1".equalsIgnoreCase(resp.result)) {
            if (!TextUtils.isEmpty(resp.data.thisScore)) {
                String bonusScore = resp.data.thisScore;
                tv_invest_jf.setText(bonusScore + " ");
            }
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    /**
     * Each constant carries the endpoint path given to RequestBuilder.build, and requestBonus also
     * picks the service method from the constant.
     */
    enum BonusType {
        P2P("jfUserBonus/getInvestBonus.mxd"), WUYOU("appSetInvest/getUserSetInvestBouns.mxd");

        String apiPath;

        BonusType(String apiPath) {
            this.apiPath = apiPath;
        }
    }
}
