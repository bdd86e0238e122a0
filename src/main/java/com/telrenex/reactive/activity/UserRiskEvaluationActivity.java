/*
 * Shows the user's risk evaluation: it requests the compliance score for the stored user id, then
 * fills in the risk type, remark and expiry date and relabels the confirm button by status. The
 * same request runs from initView, loadData and every onResume, each time showing the loading
 * indicator. The confirm button either just closes the screen or opens the evaluation page at
 * riskUrl. Which one depends on whether the activity just beneath this one on the stack is
 * BidDetailActivity.
 */
package com.telrenex.reactive.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.TimeFormatter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.beans.request.FindUserComplianceScoreReq;
import com.telrenex.reactive.beans.response.FindUserComplianceScoreResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

public class UserRiskEvaluationActivity extends BaseMXActivity {
    @ViewInject(R.id.hint)
    TextView hintText;
    @ViewInject(R.id.daoqi)
    TextView expiryText;
    @ViewInject(R.id.tv_risk)
    TextView riskText;
    @ViewInject(R.id.bt_sure)
    Button confirmButton;

    /**
     * Evaluation page address from the last response whose outer result was "1"; null until such a
     * response arrives.
     */
    private String riskUrl;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_user_risk_evaluation;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("用户风险评估");
        loadRiskScore();
        // 从标的详情页进入时只需返回
        if (ActivityStack.getActivities().get(ActivityStack.getActivities().size()-2).getClass().equals(BidDetailActivity.class)) {
            confirmButton.setText("确定");
        } else {
            confirmButton.setText("重新评估");
        }
        // The stack is checked again at click time; the entry at size minus 2 is the activity
        // directly below the top one.
        confirmButton.setOnClickListener(v-> {
            if(ActivityStack.getActivities().get(ActivityStack.getActivities().size()-2).getClass().equals(BidDetailActivity.class)) {
                finish();
            } else {
                Bundle bundle = new Bundle();
                // The page is passed to the web view wrapped in WebViewData under the key "data".
                bundle.putSerializable("data", new WebViewData(riskUrl));
                startActivity(WebViewActivity.class,bundle);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the shown result whenever the screen returns to the
        // foreground.
        loadRiskScore();
    }

    @Override
    public void loadData() {
        loadRiskScore();
    }

    public void loadRiskScore() {
        FindUserComplianceScoreReq findUserComplianceScoreReq = new FindUserComplianceScoreReq();
        findUserComplianceScoreReq.userId = app.getUserId();
        ToastUtils.showLoading(UserRiskEvaluationActivity.this);
        ReactiveApiClient.getService().findUserComplianceScore(RequestBuilder.build(findUserComplianceScoreReq, "user/findUserComplianceScore.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleRiskScore, error -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                });
    }

    /**
     * Labels are applied in order: inner result "3" sets the expired label, then effShow "1"
     * replaces any earlier label with the near-expiry one. riskUrl and the expiry date are set
     * whenever the outer result is "1", whatever the inner code.
     */
    public void handleRiskScore(FindUserComplianceScoreResp resp) {
        ToastUtils.dismissLoading();
        if ("1".equals(resp.result)) {
            if ("1".equalsIgnoreCase(resp.data.result)) {
                riskText.setText(resp.data.type);
                hintText.setText(resp.data.remarkName);
            } else if ("3".equalsIgnoreCase(resp.data.result)) {
                confirmButton.setText("已到期，重新评估");
            }
            riskUrl = resp.data.url;
            // effectTime arrives as a string and is parsed to a long before formatting.
            expiryText.setText("评估有效期截止到："+TimeFormatter.formatDate(Long.valueOf(resp.data.effectTime)));
            if ("1".equalsIgnoreCase(resp.data.effShow)) {
                confirmButton.setText("即将到期，重新评估");
            }
        }
    }

}
