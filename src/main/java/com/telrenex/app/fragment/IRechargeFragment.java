/*
 * Lets the user recharge their account from a bank card. On each resume it fetches the investable
 * balance and starts a real-name check; if that check passes, it looks up the bound card and sets
 * cardBound. Tapping the recharge button disables it and validates a whole-yuan amount. It then
 * either submits a recharge request or reruns the auth-then-card chain. An accepted recharge opens
 * a payment web page, and a matching URL returned from that page is reported as a recharge id
 * before an auth check runs. Every network step shows a loading indicator and dismisses it on both
 * success and error.
 */
package com.telrenex.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.RechargeWebkitActivity;
import com.telrenex.app.activity.SetNameAndCardActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AuthInfoReq;
import com.telrenex.app.beans.request.FindAccountReq;
import com.telrenex.app.beans.request.FindOnlyOneCardInfoReq;
import com.telrenex.app.beans.request.RechargeReq;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.beans.response.FindAccountResp;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.app.beans.response.RechargeResp;
import com.telrenex.app.callback.LifecycleCallback;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.AuthUtil;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @see 充值管理：网银充值，用银行卡来充值
 */
public class IRechargeFragment extends BaseMinXinFragment {

    private EditText amountEdit;
    private ImageView deleteIcon;
    private Button rechargeButton;
    private TextView balanceView;


    /**
     * Trimmed amount text of the last submission; written only in submitRecharge.
     */
    private String amountText;
    private String cardNo;

    private TelephonyManager telephonyManager;

    /**
     * Set true once the card lookup reports result "1". On a tap with a valid amount, onClick uses
     * it to choose between submitting directly and rerunning the auth-and-card chain.
     */
    private boolean cardBound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.recharge_manage_activity, container, false);
        // Binds the @OnClick handler for the recharge button and the delete icon; the view fields
        // themselves are looked up in initViews.
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
        telephonyManager = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        amountEdit = (EditText) rootView.findViewById(R.id.recharge_money_amount_et);
        deleteIcon = (ImageView) rootView.findViewById(R.id.delete);
        rechargeButton = (Button) rootView.findViewById(R.id.recharge_btn);
        balanceView = (TextView) rootView.findViewById(R.id.tv_account_balance);
    }



    /**
     * 在开始充值之前 需要 检测 充值金额是否合法，
     */
    protected boolean isAmountValid() {
        // Returns true only for a positive whole number of yuan with no leading zero that still
        // fits an int once multiplied by 100. Every rejection shows a toast and re-enables the
        // button, which onClick disabled before calling this.
        boolean validated = false;
        String amountString = amountEdit.getText().toString().trim();
        if (TextHelper.isBlank(amountString)) {
            showShortToast("充值金额不能为空");
            rechargeButton.setEnabled(true);
        } else {
            if (BankCardUtils.isNumeric(amountString)) {
                // Rejects "0" and padded input such as "05".
                if (!amountString.startsWith("0")) {
                    // The length test short-circuits before Integer.valueOf, so at most 8 digits
                    // are ever parsed. The Integer.MAX_VALUE / 100 bound (21474836) keeps
                    // submitRecharge's multiplication by 100 within int range. For example,
                    // "30000000" has 8 digits but exceeds the bound and is rejected, while
                    // "21474836" passes and becomes 2147483600.
                    if (amountString.length() >= 9 || Integer.valueOf(amountString) > Integer.MAX_VALUE / 100) {
                        showShortToast("充值金额不能超过交易限额");
                        rechargeButton.setEnabled(true);
                    } else {
                        int amount = Integer.valueOf(amountString);
                        if (amount <= 0) {
                            showShortToast("充值金额不能小于0元");
                            rechargeButton.setEnabled(true);
                        } else {
                            if (amount < 1) {
                                showShortToast("起投金额不能小于1元");
                                rechargeButton.setEnabled(true);
                            } else {
                                validated = true;
                            }
                        }
                    }
                } else {
                    showShortToast("请输入正整数");
                    rechargeButton.setEnabled(true);
                }
            } else {
                showShortToast("请输入正整数");
                rechargeButton.setEnabled(true);
            }
        }
        return validated;
    }



    /**
     * 请求账户余额
     */
    public void loadBalance() {
        // Fetches the account record for the session user. The result is handled by
        // onBalanceLoaded on the main thread, and the request is registered via addSubscription.
        FindAccountReq req = new FindAccountReq();
        req.userId=userSession.getUserId();

        ToastUtils.showLoading(this.getActivity());

        this.addSubscription(ReactiveApiClient.getService()
                .findAccount(RequestBuilder.build(req, "account/findAccount.mxd"))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(resp -> onBalanceLoaded(resp), error -> {
                     ToastUtils.dismissLoading();
                     showNetworkError();
                 }));
    }

    private void onBalanceLoaded(FindAccountResp resp) {
        ToastUtils.dismissLoading();
        if(resp==null || resp.data==null ) {
            showShortToast("获取账户余额失败");
        }else {
            // Always two decimals: 1234.5 shows as ￥1234.50 and 0 as ￥0.00.
            DecimalFormat df = new DecimalFormat("#0.00");
            balanceView.setText("￥" + df.format(resp.data.enableInvestAmount));
            balanceView.setTextSize(17);
        }
    }

    /**
     * 充值 参数 检验完毕 直接 给服务器发送 充值请求
     */
    private void submitRecharge() {
        amountText = amountEdit.getText().toString().trim();
        // Converts yuan to hundredths, so "500" becomes 50000. Parsing cannot fail here because
        // onClick calls this only after isAmountValid returns true.
        int amount = Integer.parseInt(amountText) * 100;

        RechargeReq req = new RechargeReq();
        req.userId=Integer.valueOf(userSession.getUserId());
        req.amount=amount;
        req.source="1";

        ToastUtils.showLoading(this.getActivity());

        this.addSubscription(ReactiveApiClient.getService()
                .applyRecharge(RequestBuilder.build(req, "recharge/applyRecharge.mxd"))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(resp -> onRechargeApplied(resp), error -> {
                     ToastUtils.dismissLoading();
                     // Turns the button back on so the user can retry after a network error.
                     this.rechargeButton.setEnabled(true);
                     showNetworkError();
                 }));
    }

    private void onRechargeApplied(RechargeResp resp) {
        ToastUtils.dismissLoading();
        this.rechargeButton.setEnabled(true);

        // Only result "1" counts as accepted. The returned payurl is loaded in
        // RechargeWebkitActivity with request code 1, and its reply arrives in onActivityResult.
        if ("1".equals(resp.result)) {
            String payUrl = resp.data.payurl;
            Intent intent = new Intent(this.getActivity(), RechargeWebkitActivity.class);
            intent.putExtra("url", payUrl);
            startActivityForResult(intent, 1);
        } else {
            this.rechargeButton.setEnabled(true);
            ToastUtils.dismissLoading();
            //如果出错，那么显示出错的原因
            showShortToast(resp.errorMsg);
        }
    }



    private void queryCardInfo() {
        FindOnlyOneCardInfoReq req = new FindOnlyOneCardInfoReq();
        req.userId = userSession.getUserId();

        ToastUtils.showLoading(this.getActivity());

        this.addSubscription(ReactiveApiClient.getService()
                .findOnlyOneCardInfo(RequestBuilder.build(req, "bankCard/findOnlyOneCardInfo.mxd"))
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(resp -> onCardInfoLoaded(resp), error -> {
                     ToastUtils.dismissLoading();
                     showNetworkError();
                 }));
    }

    private void onCardInfoLoaded(FindOnlyOneCardInfoResp resp) {
        ToastUtils.dismissLoading();
        //去设置 银行卡
        if (resp == null || resp.data == null || !"1".equals(resp.data.result)) {
            // A missing body, or any result other than "1", means no usable card. The dialog
            // offers binding (SetNameAndCardActivity with laiyuan set to 1) or going back, which
            // finishes the hosting activity.
            DialogUtils.showDialogWithButtons(getActivity(), "为了保护你的资金安全，示例金融手机上线同卡进出，请您重新绑定银行卡", "返回", "立即绑卡", new DialogUtils.ButtonListener() {

                @Override
                public void onPositiveClick(Dialog dialog, View v) {
                    Bundle bundl = new Bundle();
                    bundl.putInt("laiyuan",1);
                    openActivity(SetNameAndCardActivity.class, bundl);
                }

                @Override
                public void onNegativeClick(final Dialog dialog, View v) {
                    super.onNegativeClick(dialog, v);
                    IRechargeFragment.this.getActivity().finish();
                }
            });

        } else {
            // Card found; the next tap with a valid amount goes straight to submitRecharge.
            cardNo = resp.data.cardNo;
            cardBound = true;
        }
    }

    @Override
    @OnClick({R.id.recharge_btn, R.id.delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                amountEdit.setText("");
                break;
            case R.id.recharge_btn:
                // Disabled at once. Validation failures, the auth branches below and both submit
                // callbacks turn it back on.
                this.rechargeButton.setEnabled(false);
                // Reports the tap with no extra parameter maps.
                reportEvent("cz_01_02_01_01", new HashMap[0]);
                if (isAmountValid()) {// 检测充值的金额是否合法
                    if (cardBound) {// 是否绑定了银行卡的
                        //直接去充值
                        submitRecharge();
                    } else {//去绑定银行卡
                        // No card recorded yet: rerun the auth-then-card chain, which may end in
                        // the binding prompt.
                        checkRealNameAuth();
                        this.rechargeButton.setEnabled(true);
                    }
                } else {
                    // An invalid amount, already explained by a toast, also reruns the
                    // auth-and-card chain.
                    checkRealNameAuth();
                    this.rechargeButton.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Starts the chain of real-name check, then card lookup. Recharge is
     * allowed only after both pass.
     */
    public void checkRealNameAuth() {
        //先查询 实名认证，认证通过后再查询 银行卡，才允许充值
        AuthInfoReq authInfoReq = new AuthInfoReq();
        authInfoReq.userId = userSession.getUserId();
        authInfoReq.authTypeId = "2";
        ToastUtils.showLoading(this.getActivity());
        this.addSubscription(ReactiveApiClient.getService()
                .findAuth(RequestBuilder.build(authInfoReq, "auth/findAuth.mxd"))
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(resp -> onAuthInfoLoaded(resp), error -> {
                              ToastUtils.dismissLoading();
                              showNetworkError();
                          }));
    }

    private void onAuthInfoLoaded(AuthInfoResp resp) {
        ToastUtils.dismissLoading();
            if (resp != null && resp.data!=null ) {
                // Status "9" is the only one that proceeds to the card lookup; any other status
                // shows the prompt to authenticate. A null response or body only dismisses the
                // loader.
                if (resp.data.status.equals("9")) {
                    queryCardInfo();
                } else {
                    DialogUtils.showDialogWithButtons(getActivity(), "您的账号还未进行实名认证，为保证您的财产请实名认证后进行充值",
                            "返回", "立即认证", new DialogUtils.ButtonListener() {

                                @Override
                                public void onPositiveClick(Dialog dialog, View v) {
                                    // Opens the same screen as the card dialog, but without the
                                    // laiyuan extra.
                                    openActivity(SetNameAndCardActivity.class);
                                }

                                @Override
                                public void onNegativeClick(final Dialog dialog, View v) {
                                    super.onNegativeClick(dialog, v);
                                    IRechargeFragment.this.getActivity().finish();
                                }
                            });
                }
            }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both calls run on every resume, so returning from the bind or auth screens refreshes the
        // balance and card state.
        loadBalance(); // 进来的时候 首先请求账户余额数据
        checkRealNameAuth();//  查询 是否绑定了 银行卡 以及 认证
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on resultCode 1 rather than requestCode. It reacts only to an "URL" extra that
        // begins with the expected prefix.
        if (resultCode == 1 && data != null && data.getStringExtra("URL") != null
                && data.getStringExtra("URL").startsWith("http://a.com")) {
            String connectStr = data.getStringExtra("URL");
            onRechargeReturn(connectStr);// 用 URL 来上报
        }
    }

    private void onRechargeReturn(String url) {
        // After the prefix is stripped, everything from the first "/" onward is removed. So a
        // remainder of "123/ok" yields "123", which is tracked as recharge_id.
        url = url.replaceAll("^http://a.com", "");
        String params = url.replaceAll("/.*", "");
        Map<String, String> p = new HashMap<>();
        p.put("recharge_id", params);
        EventTracker.trackEvent(p);
        // Runs AuthUtil.checkAuth with a callback whose hooks either call their super
        // implementations or do nothing.
        AuthUtil.checkAuth(this.getActivity(), new LifecycleCallback() {

            @Override
            public void onAttach() {
                super.onAttach();
            }

            @Override
            public void onDetach() {
                super.onDetach();
            }

            @Override
            public void onEnter() {
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onError() {
            }
        });
    }
}
