/*
 * Collects a bank CNAPS number for a withdrawal, shows the amount and prompt taken from the
 * Intent, and submits a withdraw request. A response marked successful carries a target URL and
 * parameters. Once a loading dialog is dismissed, these open DepositWithdrawWebkitActivity for a
 * result. When that screen returns result code 2, its 'url_withdraw' extra is passed back to this
 * screen's caller with the same code, and this screen closes.
 */
package com.telrenex.deposit.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.deposit.beans.request.DepositWithdrawReq;
import com.telrenex.deposit.beans.response.DepositWithdrawResp;
import com.telrenex.deposit.view.loading.LoadingDialog;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 输入联行号，去提现
 */
public class DepositWithdrawNextActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_deposit_surplus_money)
    private TextView balanceView;

    @ViewInject(R.id.tv_withdraw_propmt)
    private TextView withdrawPromptView;

    @ViewInject(R.id.et_bank_num)
    private EditText bankNumInput;

    /**
     * Shown as the balance and sent as the request amount. It stays '0' only when the Intent has
     * no extras.
     */
    String amount = "0";//可提现金额

    private String withdrawPrompt = "";//提现提示

    @Override
    public int setLayoutResId() {
        return R.layout.activity_deposit_withdraw_next;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("提现")
                .setTopbarBackgroundColor(Color.parseColor("#fe6f06"));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            withdrawPrompt = bundle.getString("withdrawPrompt");
            amount = bundle.getString("withdrawAmount");

            // The prompt is parsed as HTML, so markup in the extra is rendered rather than shown
            // as text.
            withdrawPromptView.setText(Html.fromHtml(withdrawPrompt));
        }


        // For example, an amount of '1200.50' is shown as '1200.50 元'.
        balanceView.setText(amount + " 元");

    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
    }

    /**
     * 页面内点击监听
     */
    @Override
    @OnClick({R.id.tv_clicked_query, R.id.submit_btn})
    public void onClick(View v) {
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.tv_clicked_query:
                // Opens a lookup page in WebViewActivity so the user can find the number to type
                // in.
                bundle = new Bundle();
                bundle.putSerializable("data", new WebViewData(
                        "http://www.lianhanghao.com/"));
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.submit_btn://提现
                submitWithdraw();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 点击提现
     */
    private void submitWithdraw() {

        String bankNum = bankNumInput.getText().toString().trim();

        // Only a blank entry is rejected here. The number's format is not checked.
        if (TextHelper.isBlank(bankNum)) {
            showLongToast("请填写正确的联行行号");
            return;
        }

        DepositWithdrawReq req = new DepositWithdrawReq();
        req.userId = app.getUserId();
        req.amount = "" + amount;
        // This is the same callback path that DepositWithdrawManageActivity looks for in the
        // returned URL before clearing the amount.
        req.transaction_url = "jiangXiBank/withdraw/callBack";
        req.forgerpwd_url = "forgerPwdUrl.com";
        req.bankCnaps = bankNum;

        // The response is observed on the main thread because handling it shows toasts and starts
        // activities. The error handler does nothing, so a failed call leaves the screen as it is.
        addSubscription(ReactiveApiClient.getService().toWithdraw(RequestBuilder.build(req,
                "depositWithdraw/toWithdraw.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
            handleWithdrawResponse(resp);
        }, (e) -> {
        }));
    }


    /**
     * 提现申请结束，进行后续处理
     */
    private void handleWithdrawResponse(DepositWithdrawResp resp) {
        // An outer result of '1' means the call went through. Then a data.result of 'success'
        // means the withdraw was accepted, and anything else shows jdWithdrawRes.msg. Any other
        // outer result shows errorMsg.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                if ("success".equalsIgnoreCase(resp.data.result)) {//申请结果成功

                    final String targetUrl = resp.data.jdWithdrawRes.TARGET_URL;
                    final String params = resp.data.jdWithdrawRes.parameters;
                    //加载结束后跳转页面
                    new LoadingDialog(DepositWithdrawNextActivity.this, new LoadingDialog.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            Intent intent = new Intent(DepositWithdrawNextActivity.this, DepositWithdrawWebkitActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", new WebViewData(
                                    targetUrl));
                            bundle.putString("params", params);
                            bundle.putString("FORGERPWD_URL", resp.data.jdWithdrawRes.FORGERPWD_URL);
                            intent.putExtras(bundle);
                            // Opened for a result. onActivityResult below reacts when this screen
                            // returns result code 2.
                            startActivityForResult(intent, 2);
                        }
                    });

                } else {
                    showLongToast(resp.data.jdWithdrawRes.msg);
                }
            }
        } else {
            showLongToast(resp.errorMsg);
        }

    }

    /**
     * 接收web页面返回的提现结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 2 && data != null) {
            String url_withdraw = data.getExtras().getString("url_withdraw");
            // The Intent only carries the result. setResult delivers it to whichever activity
            // started this one, whatever class the Intent names.
            Intent intent = new Intent(this, DepositWithdrawManageActivity.class);
            intent.putExtra("url_withdraw", url_withdraw);
            setResult(2, intent);
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
