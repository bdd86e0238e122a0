/*
 * Drives a withdrawal screen: it shows the bound card and available balance, asks the server for
 * the fee on the typed amount, runs a server pre-check and submits the withdrawal. A successful
 * submit ends in a web page opened after a loading dialog. A submit click does not go straight to
 * the pre-check. It sets feeCheckPending and requests the fee, and only a successful fee response
 * with the flag still set calls checkWithdrawal. The fields withdrawAmount, feeAmount and
 * availableBalance are shared by these steps. withdrawAmount is re-read from the input at each
 * step, feeAmount holds the last fee returned and availableBalance the last balance loaded.
 * Results arrive on the main thread through subscriptions registered with addSubscription.
 */
package com.telrenex.deposit.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.deposit.activity.DepositWithdrawNextActivity;
import com.telrenex.deposit.activity.DepositWithdrawWebkitActivity;
import com.telrenex.deposit.beans.request.CaculateDepositWithdrawFeeReq;
import com.telrenex.deposit.beans.request.DepositWithdrawInfoReq;
import com.telrenex.deposit.beans.request.DepositWithdrawReq;
import com.telrenex.deposit.beans.request.DepositWithdrawVerificationReq;
import com.telrenex.deposit.beans.response.CaculateDepositWithdrawFeeResp;
import com.telrenex.deposit.beans.response.DepositWithdrawInfoResp;
import com.telrenex.deposit.beans.response.DepositWithdrawResp;
import com.telrenex.deposit.beans.response.DepositWithdrawVerificationResp;
import com.telrenex.deposit.view.loading.LoadingDialog;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The base class supplies rootView, appContext, addSubscription and the toast helpers used
 * throughout.
 */
public class DepositWithdrawFragment extends BaseMinXinFragment {

    @ViewInject(R.id.et_withdraw_deposit_amount)
    private CustomEditText withdrawAmountInput;
    @ViewInject(R.id.submit_btn)
    private Button submitButton;
    @ViewInject(R.id.tv_poundage_quantity)
    private TextView feeText;
    @ViewInject(R.id.tv_deposit_surplus_money)
    private TextView balanceText;
    @ViewInject(R.id.tv_withdraw_propmt)
    private TextView promptText;
    @ViewInject(R.id.content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.iv_bank_icon)
    private ImageView bankIconView;
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameText;

    private String typedAmount; // 输入框金额
    private double netAmount; // 扣除手续费后的到账金额
    /**
     * Caption from the balance response. It is rendered on screen and also passed to
     * DepositWithdrawNextActivity.
     */
    private String withdrawPrompt;
    /**
     * Holds the last fee as a string. It starts at "0", so computeNetAmount can parse it before
     * any fee has arrived.
     */
    private String feeAmount = "0";
    /**
     * Re-read from the input by calculateFee, validateAndSubmit and computeNetAmount, and sent as
     * the amount in every withdrawal request.
     */
    private String withdrawAmount = "0";
    /**
     * Starts at "0", so until a balance loads, any positive amount fails the balance comparison in
     * validateAndSubmit. For example, "50" is rejected as above the balance.
     */
    private String availableBalance = "0";
    /**
     * Set only by validateAndSubmit. It marks that the next successful fee response should go on
     * to checkWithdrawal. Fee requests triggered only by focus loss leave it false and stop after
     * showing the fee.
     */
    private boolean feeCheckPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deposit_withdraw, container, false);
        ViewUtils.inject(this, rootView);
        initListeners();
        return rootView;
    }

    @Override
    @OnClick({R.id.iv_topbar_left, R.id.submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                getActivity().finish();
                break;
            case R.id.submit_btn:
                validateAndSubmit();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appContext.isLoggedIn()) {
            refreshBalance();
        }
    }

    /**
     * Refreshes both on hiding and on showing, since this callback reports both.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (appContext.isLoggedIn()) {
            refreshBalance();
        }
    }


    @Override
    public void initListeners() {
        // Making the container focusable lets a touch on it take focus from the amount field. That
        // fires the field's focus-loss listener and so a fee calculation.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        withdrawAmountInput.requestFocus();
        contentLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentLayout.requestFocus();
                // Returning false does not consume the touch, so the event keeps being dispatched.
                return false;
            }

        });

        withdrawAmountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The fee is computed when the field loses focus, not on each keystroke.
                if (!hasFocus) {
                    calculateFee();
                }
            }
        });

        /**
         * 监听输入框文字的变化  的 监听
         */
        withdrawAmountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any non-blank text enables submit. The amount itself is validated only on click.
                typedAmount = s.toString().trim();
                // The fee label is reset on every edit so a fee for an older amount does not stay
                // on screen. The feeAmount field keeps its value until the next fee response.
                submitButton.setEnabled(!TextUtils.isEmpty(typedAmount) ? true : false);

                // 分别对手续费和button的状态做更新
                feeText.setText("-- 元");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * 获取余额等信息
     */
    private void refreshBalance() {
        fetchBalanceInfo();
    }

    /**
     * Runs the server pre-check for the withdrawal. It recomputes the net amount from the current
     * field and the latest fee first.
     */
    private void checkWithdrawal() {
        feeCheckPending = false; // 这个是用来判断手续费是否计算完成的
        // withdrawAmount is refreshed from the field here, and that is the value sent as
        // req.amount.
        computeNetAmount();
        DepositWithdrawVerificationReq req = new DepositWithdrawVerificationReq();
        req.userId = appContext.getUserId();
        req.amount = withdrawAmount;

        // The loader is dismissed in both the response handler and the error handler.
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().checkToWithdraw(
                RequestBuilder.build(req, "depositWithdraw/checkToWithdraw.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DepositWithdrawVerificationResp>() {
                    @Override
                    public void call(DepositWithdrawVerificationResp resp) {
                        handleWithdrawalCheckResponse(resp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.dismissLoading();
                        showNetworkError();
                    }
                }));
    }

    /**
     * netAmount is checked before the server verdict in data.result, so a fee that uses up the
     * whole amount blocks the withdrawal whatever the server says. For example, amount 5 with fee
     * 5.00 gives 0. Result "1" opens the contact-details screen with request code 2 when
     * needContactNum is "Y" in any letter case, and otherwise calls submitWithdraw. Results "2",
     * "3" and "4" show data.msg in a dialog, and anything else shows it as a toast.
     */
    private void handleWithdrawalCheckResponse(DepositWithdrawVerificationResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                if (netAmount <= 0) {
                    showLongToast("\u6263\u9664\u624b\u7eed\u8d39\u540e\u60a8\u7684\u5230\u8d26\u91d1\u989d\u4e3a0\uff0c\u4e0d\u80fd\u63d0\u73b0\uff01");
                } else
                    switch (resp.data.result) {
                        case "1":
                            // 需要填写联系方式
                            if ("Y".equalsIgnoreCase(resp.data.needContactNum)) {
                                Intent intent = new Intent(getActivity(), DepositWithdrawNextActivity.class);
                                intent.putExtra("withdrawAmount", withdrawAmount);
                                intent.putExtra("withdrawPrompt", withdrawPrompt);
                                startActivityForResult(intent, 2);
                            } else {
                                // 提交提现信息
                                submitWithdraw();
                            }
                            break;
                        case "2":
                        case "3":
                        case "4":
                            // 弹出对话框提示
                            DialogUtils.showOkDialog(getActivity(), resp.data.msg, true, null);
                            break;
                        default:
                            showLongToast(resp.data.msg);
                            break;
                    }
            }
        } else {
            showLongToast(resp.errorMsg);
        }
    }

    /**
     * 加载余额
     */
    private void fetchBalanceInfo() {
        // Queries the caption endpoint with type "2". Errors are ignored, so the previous card,
        // balance and prompt stay on screen.
        DepositWithdrawInfoReq req = new DepositWithdrawInfoReq();
        req.userId = appContext.getUserId();
        req.type = "2";
        addSubscription(ReactiveApiClient.getService().findBalanceCaption(
                RequestBuilder.build(req, "app/withdraw/findBalanceCaption.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DepositWithdrawInfoResp>() {
                    @Override
                    public void call(DepositWithdrawInfoResp resp) {
                        handleBalanceInfoResponse(resp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));
    }

    private void handleBalanceInfoResponse(DepositWithdrawInfoResp resp) {
        if (resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null
                && "1".equalsIgnoreCase(resp.data.result)) {
            // 银行图标
            if (!TextHelper.isBlank(resp.data.bankImageUrl)) {
                ImageLoader.getInstance().displayImage(resp.data.bankImageUrl, bankIconView);
            }
            // 银行文字
            String cardNo = "";
            // Only the last four characters are shown. For example, a 16-digit number ending in
            // 7890 shows "(7890)", and four or fewer characters show "()".
            if (resp.data.cardNo.length() > 4) {
                cardNo = resp.data.cardNo.substring(resp.data.cardNo.length() - 4, resp.data.cardNo.length());
            }
            bankNameText.setText(resp.data.bankName + " (" + cardNo + ")");

            // Passed through NumberUtil.scaleValue with scale 2 and kept as a string, which
            // validateAndSubmit parses back with Double.parseDouble.
            availableBalance = NumberUtil.scaleValue(resp.data.balance, 2).toString();
            balanceText.setText(availableBalance + "元");
            withdrawPrompt = resp.data.caption;
            promptText.setText(Html.fromHtml(withdrawPrompt));
        }
    }

    /**
     * 提交提现
     */
    private void submitWithdraw() {
        // Recomputes netAmount from the field and the current fee before sending, so the submitted
        // amount is the field's value at this moment.
        feeCheckPending = false;
        computeNetAmount();
        DepositWithdrawReq req = new DepositWithdrawReq();
        req.userId = appContext.getUserId();
        req.amount = withdrawAmount;
        // These two URL fields are filled with fixed values on every withdrawal request.
        req.forgerpwd_url = "forgerPwdUrl.com"; // 忘记密码跳转地址
        req.transaction_url = "jiangXiBank/withdraw/callBack";

        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().toWithdraw(
                RequestBuilder.build(req, "depositWithdraw/toWithdraw.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DepositWithdrawResp>() {
                    @Override
                    public void call(DepositWithdrawResp resp) {
                        handleWithdrawResponse(resp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.dismissLoading();
                        showNetworkError();
                    }
                }));
    }

    /**
     * targetUrl and params are copied into final locals for the dismiss callback. The web activity
     * opens only after the LoadingDialog is dismissed, with the URL wrapped in WebViewData and
     * request code 2.
     */
    private void handleWithdrawResponse(final DepositWithdrawResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (resp.data != null) {
                // Both a "success" result and a non-null jdWithdrawRes are needed. Otherwise
                // jdWithdrawRes.msg is shown when jdWithdrawRes is present.
                if ("success".equalsIgnoreCase(resp.data.result) && resp.data.jdWithdrawRes != null) {
                    final String targetUrl = resp.data.jdWithdrawRes.TARGET_URL;
                    final String params = resp.data.jdWithdrawRes.parameters;
                    new LoadingDialog(getActivity(), new LoadingDialog.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            Intent intent = new Intent(getActivity(), DepositWithdrawWebkitActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", new WebViewData(targetUrl));
                            bundle.putString("params", params);
                            bundle.putString("FORGERPWD_URL", resp.data.jdWithdrawRes.FORGERPWD_URL);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 2);
                        }
                    });
                } else if (resp.data.jdWithdrawRes != null) {
                    showLongToast(resp.data.jdWithdrawRes.msg);
                }
            }
        } else {
            showLongToast(resp.errorMsg);
        }
    }

    /**
     * 计算提现手续费
     */
    private void calculateFee() {
        // Stores the field text in withdrawAmount before sending, so the fee request and the later
        // steps start from the same value.
        withdrawAmount = withdrawAmountInput.getText().toString().trim();
        CaculateDepositWithdrawFeeReq req = new CaculateDepositWithdrawFeeReq();
        req.userId = appContext.getUserId();
        req.amount = withdrawAmount;

        addSubscription(ReactiveApiClient.getService().caculateWithdrawRecordCost(
                RequestBuilder.build(req, "depositWithdraw/caculateWithdrawRecordCost.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CaculateDepositWithdrawFeeResp>() {
                    @Override
                    public void call(CaculateDepositWithdrawFeeResp resp) {
                        handleFeeResponse(resp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Clearing the flag drops a pending submit, so the user has to click
                        // submit again after a fee error.
                        feeCheckPending = false;
                        showLongToastRes(R.string.withdraw_fee_prompt);
                    }
                }));
    }

    private void handleFeeResponse(CaculateDepositWithdrawFeeResp resp) {
        // This assumes resp.result is non-null. On failure the fee display resets and the pending
        // submit is dropped by clearing the flag.
        if (resp != null && resp.result.equalsIgnoreCase("1")) {
            // Any previous fee string is replaced, and computeNetAmount subtracts this value. The
            // flag is cleared before checkWithdrawal so a later fee response, such as one from
            // focus loss, does not start a second check.
            feeAmount = NumberUtil.scaleValue(resp.data.fee, 2).toString();
            feeText.setText(feeAmount + "元");
            if (feeCheckPending) {
                feeCheckPending = false;
                checkWithdrawal();
            }
        } else {
            feeCheckPending = false;
            feeText.setText("-- 元");
            showLongToastRes(R.string.withdraw_fee_prompt);
        }
    }

    /**
     * 验证输入框中得数值
     */
    private void validateAndSubmit() {
        // Checks run in this order: blank, a lone ".", above the balance, below 5. The lone "." is
        // caught before parsing because Double.parseDouble(".") throws NumberFormatException. With
        // balance "100.00", "150" fails the balance check, "4.5" fails the minimum, and "50" sets
        // feeCheckPending, requests the fee and continues in handleFeeResponse.
        withdrawAmount = withdrawAmountInput.getText().toString().trim();
        if (TextHelper.isBlank(withdrawAmount))//空判断
            showShortToastRes(R.string.msg_withdraw_amount_null);
        else if (".".equals(withdrawAmount))
            showShortToast("请输入正确的提现金额");
        else if (Double.parseDouble(withdrawAmount) > Double.parseDouble(availableBalance))   // 大于资金池余额
            showLongToastRes(R.string.withdraw_num);
        else if (Double.parseDouble(withdrawAmount) < 5) // 小于最低金额
            showLongToastRes(R.string.withdraw_num2);
        else if (Double.parseDouble(withdrawAmount) >= 5) {   // 大于最低起投金额
            feeCheckPending = true;
            calculateFee();
        }
    }

    /**
     * 计算净额
     */
    private void computeNetAmount() {
        // For example, field "50" with feeAmount "2.00" gives netAmount 48.0.
        withdrawAmount = withdrawAmountInput.getText().toString().trim();
        netAmount = Double.parseDouble(withdrawAmount) - Double.parseDouble(feeAmount);
    }

    /**
     * Empties the amount field. The text watcher then disables submit and resets the fee label.
     */
    public void clearAmount() {
        withdrawAmountInput.setText("");
    }
}
