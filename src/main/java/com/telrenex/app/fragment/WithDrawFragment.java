/*
 * Drives a withdrawal screen. Each resume fetches the user's withdrawable balance and a notice
 * image, and asks the server for the fee on the amount currently typed. A successful balance
 * response starts a chain of server calls: the bank card lookup runs first, then the branch-info
 * check, then the pay-password check, and each step is reached only when the previous one
 * succeeds. Typing in the amount field is debounced through a Handler, so the fee request fires
 * 500 ms after the last edit or when the field loses focus. Submit checks the amount against the
 * loaded balance, the 5 to 100000 range and the fee, then opens the next activity with the amount
 * and card id. It does so only once msgLoaded, bankCard and feeLoaded are all set; otherwise it
 * requests the missing data again.
 */
package com.telrenex.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrenex.R;
import com.telrenex.app.activity.AddBankCardActivity;
import com.telrenex.app.activity.CashManagementActivity;
import com.telrenex.app.activity.MaintainBankCardActivity;
import com.telrenex.app.activity.PhoneAuthActivity;
import com.telrenex.app.activity.SettingPayPwdActivity;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CaculateWithdrawCostReq;
import com.telrenex.app.beans.request.CheckProvinceReq;
import com.telrenex.app.beans.request.FindOnlyOneCardInfoReq;
import com.telrenex.app.beans.request.GetWithdrawMsgReq;
import com.telrenex.app.beans.request.IsContainTradeCodeReq;
import com.telrenex.app.beans.request.SettingH5UrlReq;
import com.telrenex.app.beans.response.CaculateWithdrawCostResp;
import com.telrenex.app.beans.response.CheckProvinceResp;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.app.beans.response.GetWithdrawMsgResp;
import com.telrenex.app.beans.response.IsContainTradeCodeResp;
import com.telrenex.app.beans.response.SettingH5UrlResp;
import com.telrenex.app.utils.AnalyticsTracker;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * @ClassName: WithDrawFragment
 * @Description: 提现主界面
 */
public class WithDrawFragment extends BaseMinXinFragment {


    @ViewInject(R.id.lr_withdraw_deposit) private LinearLayout withdrawDepositLayout;
    @ViewInject(R.id.iv_withdraw_deposit) private ImageView withdrawDepositArrow;
    @ViewInject(R.id.withdraw_deposit_text) private ImageView withdrawNoticeImage;
    @ViewInject(R.id.tv_account_available_amount) private TextView availableAmountView;
    @ViewInject(R.id.submit_btn) private Button submitButton;
    @ViewInject(R.id.et_withdraw_deposit_amount) private CustomEditText amountEditText;
    @ViewInject(R.id.tv_poundage_quantity) private TextView poundageView;
    @ViewInject(R.id.iv_bank_logo) private ImageView bankLogoView;
    @ViewInject(R.id.rl_root_view) private LinearLayout rootView;
    /**
     * Set only by showBankCard when the card lookup reports result "1". Submit waits for this to
     * be non-null and reloads the card while it is null.
     */
    private FindOnlyOneCardInfoResp.Data bankCard;
    /**
     * Balance string from the withdraw-info response. Submit parses it with Double.parseDouble,
     * which it only reaches after msgLoaded is true.
     */
    private String canWithdrawMoney;
    private String mobilePhone;
    private final int defaultType = 1;
    private String amountText;
    @ViewInject(R.id.tv_withdraw_bank) private TextView bankNameView;
    public String pendingText = "";
    String withdrawAmount;
    /**
     * Starts at "0" so the after-fee check on submit has a number before any fee response arrives.
     * It is then replaced by the fee text from showWithdrawCost, formatted to two decimals.
     */
    private String fee = "0";
    /**
     * Set true only in the default branch of handleWithdrawMsg, after the balance and phone are
     * stored. Nothing in this class resets it.
     */
    private boolean msgLoaded = false;
    /**
     * Set by the first successful fee response and never cleared here. It gates opening the next
     * activity on submit.
     */
    private boolean feeLoaded = false;
    /**
     * Public so code outside this class can read it. handlePayPasswordStatus sets 1 for response
     * "1", and 2 for "2", for any other code, or when the user accepts the set-password dialog.
     */
    public int payPwdState = 1;// 第一次默认认为老用户

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.with_draw_fragment, container, false);
        // Injection must run after inflation and before initView, because initView uses the
        // injected views.
        ViewUtils.inject(this, contentView);
        initView();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so the balance, card, branch and pay-password checks see
        // changes made in the activities this screen opens.
        loadWithdrawInfo();
        // Fee is recomputed for whatever the field holds at resume, including empty text.
        calculateWithdrawCost();
    }

    //手机认证未通过，跳转到手机认证页
    protected void showPhoneAuthDialog(final Context context){
        // Either button finishes the host activity, so the user either goes on to phone
        // verification or leaves the withdrawal screen.
        DialogUtils.showDefaultDialog(getActivity(),
                context.getResources().getString(R.string.real_phone_dialog_info),
                new DialogUtils.ButtonListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View vi) {
                        Intent intent = new Intent(context, PhoneAuthActivity.class);
                        context.startActivity(intent);
                        getActivity().finish();
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View v) {
                        super.onNegativeClick(dialog, v);
                        getActivity().finish();
                    }
                });
    }

    @Override
    public void initView() {
        withdrawDepositArrow.setImageResource(R.drawable.tx_arrow_down);
        // A focusable root can take focus away from the field. Touching the root clears the
        // field's focus, and the focus listener below then recalculates the fee. Returning false
        // leaves the touch event for other handlers.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnTouchListener((v, event) -> {
            amountEditText.clearFocus();
            return false;
        });
        amountEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                calculateWithdrawCost();
            }
        });
        amountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled whenever the trimmed text is non-empty; numeric checks
                // happen only on click.
                amountText = s.toString().trim();
                if (TextUtils.isEmpty(amountText)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Drops any pending fee message so only the last edit within 500 ms triggers a
                // request. For example, typing "1", "10", "100" quickly sends one request, for
                // "100".
                handler.removeCallbacksAndMessages(null);
                amountInput = amountEditText.getText().toString().trim();
                if (TextHelper.isBlank(amountInput)) {
                    // Blank input shows a zero fee without asking the server.
                    poundageView.setText("0 元");
                } else {
                    amountEditText.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * handleMessage runs there. Message 1 is the debounced fee request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    calculateWithdrawCost();
                    break;
            }
        }
    };

    /**
     * Latest trimmed field text, written by afterTextChanged.
     */
    public String amountInput;

    // 加载提现信息及提现须知图片
    private void loadWithdrawInfo() {
        loadWithdrawMsg();
        loadNoticeImage();
    }

    // 获取提现须知图片链接
    private void loadNoticeImage() {
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = "8";
        // The failure branch hides the loading indicator that loadWithdrawMsg shows just before
        // this call in loadWithdrawInfo.
        addSubscription(ReactiveApiClient.getService().findAppConfLink(RequestBuilder.build(req, "borrowApp/findAppConfLink.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> showNoticeImage(resp), err -> {
            ToastUtils.dismissLoading();
            showNetworkError();
        }));
    }

    /**
     * Tracks the collapsible notice section toggled by rl_withdraw_deposit. It starts collapsed,
     * matching the down arrow set in initView.
     */
    boolean noticeExpanded = false;

    private void showNoticeImage(SettingH5UrlResp resp) {
        if ("1".equals(resp.result) && !"".equals(resp.data.withdrawNoticeUrl)) {
            // loadImageSync blocks, so the image is fetched on a new background thread and the
            // view update is posted back with runOnUiThread.
            new Thread() {
                public void run() {
                    super.run();
                    final Bitmap bitmap = appContext.getImageLoader().loadImageSync(resp.data.withdrawNoticeUrl);
                    if (bitmap != null) {
                        int imgWidth = bitmap.getWidth();
                        int imgHeight = bitmap.getHeight();
                        final Activity activity = getActivity();
                        // The fragment may have detached while the image loaded; with no activity
                        // there is nothing to update.
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = withdrawNoticeImage.getLayoutParams();
                                // Keeps the image's aspect ratio at full display width. For
                                // example, a 750x1500 image on a 1080-pixel-wide display gets a
                                // height of 1500*1080/750 = 2160. Multiplying before dividing
                                // keeps integer truncation to a single step.
                                layoutParams.height = imgHeight * activity.getWindowManager().getDefaultDisplay().getWidth() / imgWidth;
                                withdrawNoticeImage.setLayoutParams(layoutParams);
                                withdrawNoticeImage.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }.start();
        }
    }

    private void loadWithdrawMsg() {
        GetWithdrawMsgReq req = new GetWithdrawMsgReq();
        req.userId = appContext.getUserId();
        // This indicator is hidden in handleWithdrawMsg or in the error branch.
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().getWithdrawMsg(RequestBuilder.build(req, "withdraw/app/getWithdrawMsg.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> handleWithdrawMsg(resp), err -> {
            ToastUtils.dismissLoading();
            showNetworkError();
        }));
    }

    private void handleWithdrawMsg(GetWithdrawMsgResp resp) {
        ToastUtils.dismissLoading();
        // Outer result "1" means the request succeeded, and data.result then picks the branch. "0"
        // shows the server's message, "2" and "3" ask for name or phone verification, and any
        // other value is treated as allowed and stores the data.
        if (resp != null && "1".equals(resp.result) && resp.data != null) {
            switch (resp.data.result) {
                case "0":
                    showShortToast(resp.data.msg);
                    break;
                case "2":
                    // 未实名认证
                    DialogUtils.showRealNameDialog(getActivity(), true);
                    break;
                case "3":
                    // 未手机认证
                    showPhoneAuthDialog(getActivity());
                    break;
                default:
                    msgLoaded = true;
                    canWithdrawMoney = resp.data.canWithdrawMoney;
                    // Balance is shown with two decimals after the currency sign.
                    availableAmountView.setText("￥" + NumberUtil.parseDecimal(canWithdrawMoney, 2));
                    mobilePhone = resp.data.mobilePhone;
                    // The card lookup starts only after the balance is known, beginning the card,
                    // branch and pay-password chain.
                    loadBankCard();
                    break;
            }
        } else {
            showShortToast(resp.errorMsg);
        }
    }

    private void calculateWithdrawCost() {
        // The trimmed text is sent as is, even when empty or non-numeric, and the server works out
        // the fee. Errors are swallowed, leaving the previous fee text on screen.
        String amount = amountEditText.getText().toString().trim();
        CaculateWithdrawCostReq req = new CaculateWithdrawCostReq();
        req.userId = appContext.getUserId();
        req.amount = amount;
        addSubscription(ReactiveApiClient.getService().caculateWithdrawCost(RequestBuilder.build(req, "withdraw/caculateWithdrawCost.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> showWithdrawCost(resp), err -> {
        }));
    }


    private void showWithdrawCost(CaculateWithdrawCostResp resp) {
        if (resp != null && resp.result.equalsIgnoreCase("1")) {
            feeLoaded = true;
            // Stored so submit can check what remains after the fee.
            fee = NumberUtil.parseDecimal(resp.data.fee, 2).toString();
            poundageView.setText(fee + "元");
        } else {
            // Any non-success shows zero but leaves fee and feeLoaded unchanged.
            poundageView.setText("0 元");
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as "12.5" or "1e3", and rejects "abc".
     * Submit calls it before its other parseDouble calls on the amount, so those calls cannot
     * throw on bad input.
     */
    private boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @OnClick(value = {R.id.rl_withdraw_deposit, R.id.service_hot_line, R.id.iv_topbar_left, R.id.submit_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                reportEvent("tx_01_02_01_01");
                // Until the balance has loaded, a tap only retries loading it.
                if (!msgLoaded) {
                    loadWithdrawMsg();
                } else {
                    // Checks run in order: blank, not numeric, above balance, outside 5 to 100000,
                    // and nothing left after the fee. For example, with balance 50 and fee "2",
                    // amount "3" passes the balance check but fails the range check. Amount "6"
                    // passes, since 6 - 2 = 4 > 0.
                    withdrawAmount = amountEditText.getText().toString().trim();
                    if (TextHelper.isBlank(withdrawAmount)) {
                        showShortToastRes(R.string.msg_withdraw_amount_null);
                    } else if (!isNumber(withdrawAmount)) {
                        showShortToast("请输入正确的提现金额");
                    } else if (Double.parseDouble(withdrawAmount)
                            > Double.parseDouble(canWithdrawMoney)) {
                        showShortToast("提现金额大于可提现金额，请重新填写");
                    } else if (Double.parseDouble(withdrawAmount) < 5
                            || Double.parseDouble(withdrawAmount) > 100000) {
                        showShortToast("提现金额每笔应大于等于5元，最高10万元");
                    } else if (Double.parseDouble(withdrawAmount) - Double.parseDouble(fee) <= 0) {
                        DialogUtils.showDialogSimple(getActivity(), "扣除手续费后您的到账金额为" + "0，不能提现！",
                                "我知道了", false, null);
                    } else if (bankCard == null) {
                        // With no card yet, the tap only reloads the card; the user must tap again
                        // once it arrives.
                        loadBankCard();
                    } else {
                        String cardId = String.valueOf(bankCard.id);
                        Bundle bundle = new Bundle();
                        bundle.putString("withdrawAmount", withdrawAmount);
                        bundle.putString("cardId", cardId);
                        // If no fee has arrived yet, the tap only requests it and the user must
                        // tap again.
                        if (feeLoaded) {
                            openActivity(CashManagementActivity.class, bundle);
                        } else {
                            calculateWithdrawCost();
                        }
                    }
                }
                break;
            case R.id.iv_topbar_left:
                getActivity().finish();
                break;
            case R.id.rl_withdraw_deposit:
                // Toggles the notice section and swaps the arrow to match.
                if (noticeExpanded) {
                    withdrawDepositArrow.setImageResource(R.drawable.tx_arrow_down);
                    withdrawDepositLayout.setVisibility(View.GONE);
                    noticeExpanded = false;
                } else {
                    withdrawDepositArrow.setImageResource(R.drawable.tx_arrow_up);
                    withdrawDepositLayout.setVisibility(View.VISIBLE);
                    noticeExpanded = true;
                }
                break;
            case R.id.service_hot_line:
                // 打开拨号面板
                DialogUtils.showHotlineDialog(getActivity(),false);
                break;
        }
    }

    // 获取绑定的银行卡
    public void loadBankCard() {
        // Called after the balance loads, and from submit while no card is held.
        FindOnlyOneCardInfoReq req = new FindOnlyOneCardInfoReq();
        req.userId = appContext.getUserId();
        addSubscription(ReactiveApiClient.getService().findOnlyOneCardInfo(RequestBuilder.build(req, "bankCard/findOnlyOneCardInfo.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> showBankCard(resp), err -> {
        }));
    }

    private void showBankCard(FindOnlyOneCardInfoResp resp) {
        // An empty response is ignored without any message.
        if (resp == null || resp.data == null) return;
        // Inner result "1" means a usable card is bound. Any other value shows a rebind dialog
        // whose back button finishes the screen.
        if ("1".equals(resp.data.result)) {
            bankCard = resp.data;
            String cardEndNumber = "";
            // Only card numbers longer than 4 characters get a last-four suffix, so
            // "6222001234567890" shows "7890"; shorter numbers show an empty suffix.
            if (bankCard.cardNo.length() > 4) {
                cardEndNumber = bankCard.cardNo.substring(bankCard.cardNo.length() - 4,
                        bankCard.cardNo.length());
            }
            bankNameView.setText(bankCard.name + " (尾号 " + cardEndNumber + ")");
            ImageLoader.getInstance().displayImage(bankCard.bankImageUrl, bankLogoView);
            // Next link in the chain: check the branch information for this card id.
            checkBankCardCity(resp.data.id + "");
        } else {
            DialogUtils.showDialogWithButtonsFlag(getActivity(),
                    "为了保护你的资金安全，示例金融手机上线同卡进出，请您重新绑定银行卡",
                    "返回", "立即绑卡", true, new DialogUtils.ButtonListener() {

                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            openActivity(AddBankCardActivity.class);

                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            super.onNegativeClick(dialog, v);
                            getActivity().finish();
                        }
                    });
        }

    }

    protected void checkBankCardCity(String bankCardId) {
        CheckProvinceReq req = new CheckProvinceReq();
        req.bankCardId = bankCardId;
        addSubscription(ReactiveApiClient.getService().judgeBankCardCity(RequestBuilder.build(req, "bankCard/judgeBankCardCity.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> handleCityCheck(resp), err -> {
            ToastUtils.dismissLoading();
            showNetworkError();
        }));
    }

    private void handleCityCheck(CheckProvinceResp resp) {
        ToastUtils.dismissLoading();
        // Outer "1" means the request succeeded, and non-success responses are ignored. Inner "1"
        // means the branch information is complete and moves on to the pay-password check.
        // Otherwise a dialog offers the maintenance screen or finishes the host activity.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if (!"1".equalsIgnoreCase(resp.data.result)) {
                DialogUtils.showDialogWithButtons(getActivity(),
                        "为了提高提现成功率，需要您完善开户地及支行信息。",
                        "稍后完善", "立即完善", new DialogUtils.ButtonListener() {

                            @Override
                            public void onPositiveClick(Dialog dialog, View v) {
                                Bundle bundle = new Bundle();
                                // The whole card object is passed as a Serializable so the
                                // maintenance screen receives all of its fields.
                                bundle.putSerializable("cardInfo", bankCard);
                                openActivity(MaintainBankCardActivity.class, bundle);

                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, View v) {
                                super.onNegativeClick(dialog, v);
                                getActivity().finish();
                            }
                        });

            } else {
                checkPayPassword();
            }
        }
    }


    private void checkPayPassword() {
        IsContainTradeCodeReq req = new IsContainTradeCodeReq();
        req.userId = appContext.getUserId();
        // This indicator is hidden in handlePayPasswordStatus or in the error branch.
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService().checkPayPassword(RequestBuilder.build(req, "userPayPW/checkPayPassword.mxd")).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> handlePayPasswordStatus(resp), err -> {
            ToastUtils.dismissLoading();
            showNetworkError();
        }));
    }

    private void handlePayPasswordStatus(IsContainTradeCodeResp resp) {
        ToastUtils.dismissLoading();
        // Non-"1" responses do nothing, and payPwdState keeps its previous value.
        if ("1".equalsIgnoreCase(resp.result)) {
            switch (resp.data.result) {
                case "0":
                    AppLog.logInfo("没有交易密码的新用户");
                    AppLog.logInfo("提示设置交易密码");
                    DialogUtils.showDialogWithButtons(getActivity(),
                            "您还没有设置交易密码，请设置", "取消", "设置密码",
                            new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View v) {
                                    AnalyticsTracker.onEvent(getActivity(), "set_paypwd");
                                    startActivity(new Intent(getActivity(),
                                            SettingPayPwdActivity.class));
                                    payPwdState = 2;
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog, View v) {
                                    super.onNegativeClick(dialog, v);
                                    getActivity().finish();
                                    // 取消设置密码
                                    AnalyticsTracker.onEvent(getActivity(), "cancel_set_paypwd");
                                }
                            });
                    break;
                case "1":
                    AppLog.logInfo("老用户未设置6位数字交易密码");
                    payPwdState = 1;
                    break;
                case "2":
                    AppLog.logInfo("已设置6位数字交易密码");
                    payPwdState = 2;
                    break;
                default:
                    payPwdState = 2;
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from any child activity closes the host activity, whatever the request
        // code.
        if (1 == resultCode) {
            getActivity().finish();
        }
    }

}
