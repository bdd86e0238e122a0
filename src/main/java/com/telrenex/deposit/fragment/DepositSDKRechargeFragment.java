/*
 * Runs a top-up screen in three server steps: an SMS code is requested for the typed phone, the
 * code is checked, and once the amount passes local checks the account card data is fetched and
 * passed to ChinaPayAuthHelper. The outcome of that payment step is not returned to this code
 * directly. onResume reads it back through the payPending flag and Utils.getPayResult, then tells
 * the server about a successful top-up and switches the host activity to its record page. The
 * fields mobilePhone and rechargeAmount carry values from earlier steps into later requests. Each
 * network call is registered with addSubscription and delivers its result on the main thread.
 */
package com.telrenex.deposit.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.chinapay.authplugin.util.CPGlobaInfo;
import com.chinapay.authplugin.util.Utils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CheckIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetIdenfiyCodeReq;
import com.telrenex.app.beans.response.CheckIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.deposit.activity.DepositRechargeChannelExplainActivity;
import com.telrenex.deposit.activity.DepositRechargeManageActivity;
import com.telrenex.deposit.auth.ChinaPayAuthHelper;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.request.DepositRechargeCallBackReq;
import com.telrenex.deposit.beans.request.DepositWithdrawInfoReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.deposit.beans.response.DepositRechargeCallBackResp;
import com.telrenex.deposit.beans.response.DepositWithdrawInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Relies on BaseMinXinFragment for rootView, appContext, addSubscription, openActivity and the
 * toast helpers, none of which are declared here.
 */
public class DepositSDKRechargeFragment extends BaseMinXinFragment {

    @ViewInject(R.id.recharge_money_amount_et)
    private EditText rechargeAmountInput;
    @ViewInject(R.id.et_moblie_verification)
    private EditText verificationCodeInput;
    @ViewInject(R.id.et_moblie)
    private EditText mobileInput;
    @ViewInject(R.id.recharge_btn)
    private Button rechargeButton;
    @ViewInject(R.id.tv_propmt)
    private TextView promptText;
    @ViewInject(R.id.tv_get_verification)
    private TextView getCodeText;

    /**
     * Set by validateRechargeAmount from the amount field and sent later by
     * submitRechargeCallBack. The amount reported after payment is therefore the one validated
     * before it, even if the field changed in between.
     */
    private String rechargeAmount;
    /**
     * Holds the plain number captured at the last code request. verifyCode reuses it rather than
     * re-reading the phone field.
     */
    private String mobilePhone;
    /**
     * True from a successful account-info response until the next qualifying onResume handles the
     * result, so onResume only reads a pay result after this screen has started the payment.
     */
    private boolean payPending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deposit_recharge_copy, container, false);
        // Injection must happen before initListeners, because initListeners subscribes to
        // verificationCodeInput, which would still be null.
        ViewUtils.inject(this, rootView);
        initListeners();
        return rootView;
    }

    /**
     * Bound through the xUtils OnClick annotation for the listed ids. The two channel rows open
     * the same explanation activity and differ only in the "type" argument.
     */
    @Override
    @OnClick({R.id.delete, R.id.tv_get_verification, R.id.recharge_btn, R.id.rl_bank, R.id.rl_zfb})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                rechargeAmountInput.setText("");
                break;
            case R.id.tv_get_verification:
                requestVerificationCode();
                break;
            case R.id.recharge_btn:
                // The recharge button first verifies the code. The amount is validated only after
                // the server accepts the code.
                verifyCode();
                break;
            case R.id.rl_zfb:
                Bundle arguments = new Bundle();
                arguments.putString("type", "zfb");
                openActivity(DepositRechargeChannelExplainActivity.class, arguments);
                break;
            case R.id.rl_bank:
                Bundle arguments1 = new Bundle();
                arguments1.putString("type", "bank");
                openActivity(DepositRechargeChannelExplainActivity.class, arguments1);
                break;
        }
    }

    @Override
    public void initListeners() {
        // RxTextView.textChanges emits the current text on subscription and then every change, so
        // the button style is set once at start and then follows the code field.
        addSubscription(RxTextView.textChanges(verificationCodeInput)
                .map(new Func1<CharSequence, Void>() {
                    @Override
                    public Void call(CharSequence charSequence) {
                        updateRechargeButton(charSequence.toString());
                        return null;
                    }
                })
                .subscribe());
    }

    @Override
    public void onResume() {
        super.onResume();

        // A pending pay result is handled only when the user is logged in and the fragment is
        // visible. Otherwise payPending stays true and the result is handled on a later resume.
        if (appContext.isLoggedIn() && isVisibleToUser()) {
            loadBalance();
            if (payPending) {
                handlePayResult();
            }
        }
    }

    /**
     * Any typed code enables the button and switches it to the active background. setSelection
     * keeps the cursor at the end of the code field.
     */
    private void updateRechargeButton(String code) {
        if (code.length() > 0) {
            verificationCodeInput.setSelection(verificationCodeInput.getText().length());
            rechargeButton.setEnabled(true);
            rechargeButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
        } else {
            rechargeButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
        }
    }

    /**
     * Requests an SMS verification code for the typed phone number. The phone is encrypted before
     * sending. The plain value is kept in mobilePhone and later sent unencrypted to code
     * verification.
     */
    private void requestVerificationCode() {
        mobilePhone = mobileInput.getText().toString().trim();
        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        req.mobilePhone = PublicKeyStringEncryptor.encrypt(mobilePhone);
        // The loading indicator is dismissed by whichever handler runs, the response handler or
        // the error handler.
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().findPhoneCaptcha(
                RequestBuilder.build(req, "user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetIdenfiyCodeResp>() {
                    @Override
                    public void call(GetIdenfiyCodeResp resp) {
                        handleVerificationCodeResponse(resp);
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
     * There are two levels of result: the outer resp.result covers the call and resp.data.result
     * covers the send. Only when both are "1" does the resend countdown start. A null response or
     * null data only dismisses the loader.
     */
    private void handleVerificationCodeResponse(GetIdenfiyCodeResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && resp.data != null) {
            if ("1".equals(resp.result)) {
                if ("1".equals(resp.data.result)) {
                    showLongToast("验证码短信已发送，请在有效期内完成操作");
                    startResendCountdown();
                } else {
                    showLongToast(resp.data.Msg);
                }
            } else {
                showLongToast(resp.errorMsg);
            }
        }
    }

    /**
     * Emits ticks 0 to 119, one second apart, starting at once. The label shows 120 - tick - 1, so
     * tick 0 shows "119s" and tick 119 shows "0s". The link stays unclickable while ticking, and
     * the completion action restores the label and makes it clickable again. Errors are ignored.
     */
    private void startResendCountdown() {
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                .take(120)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // The long arithmetic is evaluated before the string concatenation because
                        // + groups left to right. For example, tick 5 gives 114 and then "114s".
                        getCodeText.setText(120L - aLong - 1L + "s");
                        getCodeText.setClickable(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        getCodeText.setText("重新获取");
                        getCodeText.setClickable(true);
                    }
                }));
    }

    /**
     * Sends the stored mobilePhone with the typed code. No local check runs here, so an empty code
     * is still sent.
     */
    private void verifyCode() {
        String idenfiyCode = verificationCodeInput.getText().toString().trim();

        CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
        req.mobilePhone = mobilePhone;
        req.content = idenfiyCode;
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().provingCaptcha(
                RequestBuilder.build(req, "user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CheckIdenfiyCodeResp>() {
                    @Override
                    public void call(CheckIdenfiyCodeResp resp) {
                        handleVerifyCodeResponse(resp);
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
     * An outer failure shows resp.errorMsg and an inner failure shows resp.data.Msg. Only full
     * success with a valid amount logs the event and moves on to fetchAccountInfo. The loader is
     * dismissed before this branching, so fetchAccountInfo runs without one.
     */
    private void handleVerifyCodeResponse(CheckIdenfiyCodeResp resp) {
        ToastUtils.dismissLoading();
        if (resp != null && "1".equals(resp.result)) {
            if (resp.data != null && "1".equals(resp.data.result)) {
                if (validateRechargeAmount()) {
                    AppLog.logCategory3("充值SDK认证");
                    fetchAccountInfo();
                }
            } else if (resp.data != null) {
                showShortToast(resp.data.Msg);
            }
        } else if (resp != null) {
            showShortToast(resp.errorMsg);
        }
    }

    /**
     * Asks the caption endpoint with type "1", the same endpoint the withdraw screen queries with
     * type "2". Errors are swallowed, which leaves the prompt unchanged.
     */
    private void loadBalance() {
        DepositWithdrawInfoReq req = new DepositWithdrawInfoReq();
        req.userId = appContext.getUserId();
        req.type = "1";
        addSubscription(ReactiveApiClient.getService().findBalanceCaption(RequestBuilder.build(req, "app/withdraw/findBalanceCaption.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DepositWithdrawInfoResp>() {
                    @Override
                    public void call(DepositWithdrawInfoResp resp) {
                        handleBalanceResponse(resp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }

    private void handleBalanceResponse(DepositWithdrawInfoResp resp) {
        if (resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null
                && "1".equalsIgnoreCase(resp.data.result)) {
            // The caption is rendered with Html.fromHtml, so markup from the server shows as
            // styled text.
            promptText.setText(Html.fromHtml(resp.data.caption));
        }
    }

    /**
     * Clears payPending first so a later onResume does not process the same result twice. Any
     * result text containing "0000" counts as success: the server is notified, the fields are
     * cleared and the host, cast to DepositRechargeManageActivity, shows its record page.
     * CPGlobaInfo.init() runs after every handled result, whether successful, failed or empty.
     */
    private void handlePayResult() {
        payPending = false;
        if (Utils.getPayResult() != null && !Utils.getPayResult().equals("")) {
            if (Utils.getPayResult().indexOf("0000") > -1) {
                AppLog.logCategory3("认证充值成功！" + Utils.getPayResult());
                submitRechargeCallBack();
                clearInputs();
                ((DepositRechargeManageActivity) getActivity()).showRecordPage();
            } else {
                showLongToast("充值失败！");
            }
        }
        CPGlobaInfo.init();
    }

    private void clearInputs() {
        verificationCodeInput.setText("");
        mobileInput.setText("");
        rechargeAmountInput.setText("");
    }

    /**
     * Reports the amount saved in rechargeAmount with source "1". On error the record page is
     * shown again. On success handleRechargeCallBackResponse may ask the activity to reload its
     * record list.
     */
    private void submitRechargeCallBack() {
        DepositRechargeCallBackReq req = new DepositRechargeCallBackReq();
        req.userId = appContext.getUserId();
        req.amount = rechargeAmount;
        req.source = "1";
        addSubscription(ReactiveApiClient.getService().appToRecharge(
                RequestBuilder.build(req, "app/depositRecharge/appToRecharge.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DepositRechargeCallBackResp>() {
                    @Override
                    public void call(DepositRechargeCallBackResp resp) {
                        handleRechargeCallBackResponse(resp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        ((DepositRechargeManageActivity) getActivity()).showRecordPage();
                    }
                }));
    }

    private void handleRechargeCallBackResponse(DepositRechargeCallBackResp resp) {
        // Needs result "1" and non-null data. Any other response is ignored.
        if (resp != null && "1".equalsIgnoreCase(resp.result) && resp.data != null) {
            ((DepositRechargeManageActivity) getActivity()).resetRecordList();
        }
    }

    /**
     * Errors show the network message. The loader from the code check was already dismissed in
     * handleVerifyCodeResponse.
     */
    private void fetchAccountInfo() {
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = appContext.getUserId();
        addSubscription(ReactiveApiClient.getService().findAccountCartMsg(
                RequestBuilder.build(req, "app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DepositAccountInfoResp>() {
                    @Override
                    public void call(DepositAccountInfoResp resp) {
                        handleAccountInfoResponse(resp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showNetworkError();
                    }
                }));
    }

    /**
     * On success payPending is set before the auth thread starts, so the next qualifying onResume
     * reads the pay result. The auth call runs on a new thread with the "PRODUCT" string and the
     * card data. On failure resp.errorMsg is shown.
     */
    private void handleAccountInfoResponse(final DepositAccountInfoResp resp) {
        if (resp.data != null && "1".equals(resp.result)) {
            payPending = true;
            new Thread() {
                @Override
                public void run() {
                    ChinaPayAuthHelper.startAuth(getActivity(), "PRODUCT", resp.data);
                }
            }.start();
        } else {
            ToastUtils.dismissLoading();
            showShortToast(resp.errorMsg);
        }
    }

    /**
     * Accepts whole numbers with no leading zero and at most eight digits, and stores the trimmed
     * text in rechargeAmount as a side effect. Blank text fails first. "100" passes, "0" and "050"
     * fail on the leading zero, and "123456789" fails the length check. With at most eight digits,
     * Integer.valueOf sees at most 99999999, which fits in an int.
     */
    protected boolean validateRechargeAmount() {
        boolean valid = false;
        rechargeAmount = rechargeAmountInput.getText().toString().trim();
        if (TextHelper.isBlank(rechargeAmount)) {
            showShortToast("充值金额不能为空");
        } else if (BankCardUtils.isNumeric(rechargeAmount)) {
            if (!rechargeAmount.startsWith("0")) {
                if (rechargeAmount.length() >= 9) {
                    showShortToast("充值金额不能超过交易限额");
                } else {
                    int amount = Integer.valueOf(rechargeAmount);
                    if (amount < 0) {
                        showShortToast("充值金额不能小于0元");
                    } else if (amount < 1) {
                        showShortToast("起投金额不能小于1元");
                    } else {
                        valid = true;
                    }
                }
            } else {
                showShortToast("请输入正整数");
            }
        } else {
            showShortToast("请输入正整数");
        }
        return valid;
    }

}
