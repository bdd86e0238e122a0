/*
 * Runs the redemption screen for one investment. The launching intent carries a RevenueManager,
 * used for investId, under "revenueManager" and an ApplyRedemptionResp under "t", whose available
 * amount, fee and principal fill the labels and pre-fill the amount field. Each edit to the amount
 * zeroes the labels, restores the initial figures when it exceeds the available amount, or asks
 * the server for a new fee and principal. submitRedemption validates the amount, encrypts the
 * password and posts the request, with canSubmit blocking repeats until a reply arrives.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.CryptoUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.beans.bean.RevenueManager;
import com.telrenex.app.beans.request.GetUnincomeAmountReq;
import com.telrenex.app.beans.response.ApplyRedemptionResp;
import com.telrenex.app.beans.response.DoApplyRedemptionResp;
import com.telrenex.app.beans.response.GetUnincomeAmountResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.MinXinKeyboard;

import cz.msebera.android.httpclient.Header;

/**
 * 活元佳赎回
 */
public class TimelyBenefitsRedemptionActivity extends BaseMXActivity {

    @ViewInject(R.id.content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.et_pwd)
    private EditText pwdInput;

    @ViewInject(R.id.et_redemption_amount)
    private EditText redemptionAmountInput; //赎回金额

    @ViewInject(R.id.tv_can_redemption_amount)
    private TextView canRedeemText;//可赎回金额
    @ViewInject(R.id.tv_poundage_amount)
    private TextView feeText; //手续费
    @ViewInject(R.id.tv_interest_principal_amount)
    private TextView interestPrincipalText; //本息金额


    @ViewInject(R.id.view)
    private View dividerView;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    /**
     * Source of investId for both the fee lookup and the redemption request.
     */
    private RevenueManager revenueManager;
    /**
     * Kept as a string and parsed with Double.parseDouble each time it is compared.
     */
    private String availableAmount; //可赎回金额
    /**
     * Shown in the fee label with a 元 suffix, and restored there when the input exceeds the
     * available amount.
     */
    private String feePercentage; //手续费百分比
    /**
     * Restored in the principal label when the input exceeds the available amount.
     */
    private String unincomeAmount; //本息金额

    ApplyRedemptionResp applyResp;
    /**
     * Cleared when a redemption request is sent, and set back by either callback.
     */
    private boolean canSubmit = true;

    @Override
    public int setLayoutResId() {
        return R.layout.timely_benefits_redemption_activity;
    }

    @Override
    public void initView() {
        MinXinKeyboard minXinKeyboard = new MinXinKeyboard(this);
        minXinKeyboard.bindEditText(pwdInput,MinXinKeyboard.TYPE.NUM);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("活元佳赎回", new OnTitleMiddleClickListener[0]);
        Bundle bundle = getIntent().getExtras();
        revenueManager = (RevenueManager) bundle.getSerializable("revenueManager");

        redemptionAmountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a lone decimal point zeroes the fee and principal labels without a server call.
                if ("".equalsIgnoreCase(redemptionAmountInput.getText().toString().trim()) || ".".equals(redemptionAmountInput.getText().toString().trim())) {
                    feeText.setText("0元");
                    interestPrincipalText.setText("0元");

                } else if (Double.parseDouble(redemptionAmountInput.getText().toString().trim()) > Double.parseDouble(availableAmount)) {
                    // Above the available amount, the labels go back to the figures from the apply
                    // response instead of querying the server.
                    showShortToast("您输入的金额大于当前可赎回金额");
                    feeText.setText(feePercentage + "元");
                    interestPrincipalText.setText(unincomeAmount + "元");

                } else {
                    // Each in-range edit sends its own request, and whichever reply arrives last
                    // sets the labels.
                    loadUnincomeAmount();
                }
            }
        });

        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moves focus off the input fields onto the layout; returning false lets the touch
                // carry on to other handlers.
                contentLayout.requestFocus();
                return false;
            }
        });

        //交易密码模块获取焦点后滚动到底部
        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dividerView.setVisibility(View.VISIBLE);
                    // Posting defers the scroll until the divider that was just made visible has
                    // been laid out.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        showApplyData(bundle);
    }

    private void showApplyData(Bundle bundle) {
        applyResp = (ApplyRedemptionResp) bundle.getSerializable("t");
        // Assigned before setText, because setText fires the text watcher once it is registered,
        // and the watcher parses availableAmount.
        availableAmount = applyResp.data.availableAmount;
        canRedeemText.setText(availableAmount + "元");
        redemptionAmountInput.setText(availableAmount);
        // Puts the cursor at the end of the pre-filled amount.
        redemptionAmountInput.setSelection(redemptionAmountInput.getText().toString().length());
        feePercentage = applyResp.data.feePercentage;
        unincomeAmount = applyResp.data.unincomeAmount;
        feeText.setText(applyResp.data.feePercentage + "元");
        interestPrincipalText.setText(applyResp.data.unincomeAmount + "元");
    }

    /**
     * 获取赎回手续费和本息金额
     */
    private void loadUnincomeAmount() {
        GetUnincomeAmountReq params = new GetUnincomeAmountReq();
        params.amount = redemptionAmountInput.getText().toString().trim();
        params.investId = revenueManager.investId + "";
        AppApi.getInstance().getUnincomeAmount(params, new JsonResponseHandler<GetUnincomeAmountResp>(GetUnincomeAmountResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, GetUnincomeAmountResp obj) {
                // A null reply or a non-"1" result leaves the fee and principal labels unchanged.
                if (obj != null && "1".equalsIgnoreCase(obj.result)) {
                    feeText.setText(obj.data.feeAmount + "元");
                    interestPrincipalText.setText(obj.data.unincomeAmount + "元");
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String msg, Throwable throwable) {
            }
        });
    }

    /**
     * 点到提交按钮
     */
    private void submitRedemption() {
        // An empty field or a lone decimal point is tested first so parseDouble never sees it. A
        // zero amount gets the same prompt as an empty one.
        if ("".equalsIgnoreCase(redemptionAmountInput.getText().toString().trim()) || ".".equals(redemptionAmountInput.getText().toString().trim()) || Double.parseDouble(redemptionAmountInput.getText().toString().trim()) == 0) {
            showShortToast("请输入赎回金额");
        } else if (Double.parseDouble(availableAmount) == 0) {
            showShortToast("可赎回金额为0");
        } else if (Double.parseDouble(redemptionAmountInput.getText().toString().trim()) > Double.parseDouble(availableAmount)) {
            showShortToast("您输入的金额大于当前可赎回金额");
        } else {
            if (canSubmit) {
                // Cleared before the request so repeated taps cannot send it twice.
                canSubmit = false;
                String userId = app.getUserId();
                //payPassword 与isencode 对应
                String payPassword = CryptoUtil.encryptDefault(pwdInput.getText().toString().trim());
                String isEncode = "2";
                // Every field, including the encrypted password, goes in the query string of the
                // path.
                String postUrl = "redemption/doApplyRedemption.mxd?userId=" + userId + "&investId=" + revenueManager.investId + "&payPassword=" + payPassword + "&amount=" + redemptionAmountInput.getText().toString().trim() + "&isEncode=" + isEncode;
                AppApi.getInstance().doApplyRedemption(postUrl, new JsonResponseHandler<DoApplyRedemptionResp>(DoApplyRedemptionResp.class) {

                    @Override
                    public void onParsed(int statusCode, Header[] headers, DoApplyRedemptionResp obj) {
                        // Reset on any parsed reply, so the user can retry after an error code.
                        canSubmit = true;
                        if (obj != null && obj.result.equalsIgnoreCase("1")) {
                            // Code "1" shows a dialog. Its button closes ActiveGoodInfoActivity
                            // from the activity stack and then this screen.
                            if (obj.data.results.equalsIgnoreCase("1")) {
                                //赎回申请已提交
                                DialogUtils.showDialogSimple(context, "赎回申请已提交", "我知道了", false, new DialogUtils.ButtonListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog, View v) {
                                        ActivityStack.getInstance().finishActivity(ActiveGoodInfoActivity.class);
                                        finish();
                                    }
                                });
                            } else if (obj.data.results.equalsIgnoreCase("2")) {
                                showShortToast("请求错误");
                            } else if (obj.data.results.equalsIgnoreCase("3")) {
                                showShortToast("投资人与申请人不一致");
                            } else if (obj.data.results.equalsIgnoreCase("4")) {
                                showShortToast("未满标");
                            } else if (obj.data.results.equalsIgnoreCase("5")) {
                                showShortToast("交易密码错误");
                            } else if (obj.data.results.equalsIgnoreCase("6")) {
                                showShortToast("标类型不是随心宝");
                            } else if (obj.data.results.equalsIgnoreCase("7")) {
                                showShortToast("赎回金额大于可赎回金额");
                            } else if (obj.data.results.equalsIgnoreCase("8")) {
                                showShortToast("不支持部分赎回");
                            }

                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers, String msg, Throwable throwable) {
                        canSubmit = true;
                    }
                });
            }
        }
    }

    @Override
    @OnClick({R.id.iv_topbar_left, R.id.bt_buy_all, R.id.submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left: {
                finish();
            }
            break;
            case R.id.bt_buy_all: {
                // Fills in the full available amount. Since it is not greater than itself, the
                // watcher then asks the server for the fee and principal.
                redemptionAmountInput.setText(availableAmount);
                redemptionAmountInput.setSelection(availableAmount.length());
            }
            break;
            case R.id.submit_btn: {
                if (canSubmit) {
                    submitRedemption();
                }
            }
            break;
        }

    }
}
