/*
 * Runs the screen where a user enters an amount to invest in one loan listing from the depository
 * account balance, then sees expected income and coupon counts and submits the investment.
 * initView reads the Intent extras, which pre-fill the amount and start the first income query,
 * then loads coupons and wires listeners; loadData fetches the account balance and the notice
 * banner. Editing the amount marks coupon data stale through refreshTickets, and leaving the field
 * reloads coupons and income. The invest button runs validateInput, then confirmInvest. That leads
 * either to the web form (startWebInvest, openDepositWeb, result code 2) or to investDirect.
 * selectedCoupon, exchangedCoupon, ticketResp and refreshTickets are shared by the network
 * callbacks and onActivityResult.
 */
package com.telrenex.deposit.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.InvestWinActivity;
import com.telrenex.app.activity.SelectSpendableCouponsActivity;
import com.telrenex.app.activity.SelectUnusedCouponsActivity;
import com.telrenex.app.activity.TransactionManagementActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.ExchangeTicketReq;
import com.telrenex.app.beans.request.FindInvestNoticeConfReq;
import com.telrenex.app.beans.request.GetAllTicketReq;
import com.telrenex.app.beans.request.RespectIncomeReq;
import com.telrenex.app.beans.request.SettingH5UrlReq;
import com.telrenex.app.beans.response.ExchangeTicketResp;
import com.telrenex.app.beans.response.FindInvestNoticeConfResp;
import com.telrenex.app.beans.response.GetAllTicketResp;
import com.telrenex.app.beans.response.GetRespectIncomeResp;
import com.telrenex.app.beans.response.SettingH5UrlResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.app.utils.TabSwitchUtils;
import com.telrenex.app.view.ExchangeTicketDialog;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.deposit.beans.request.DepositWithdrawInfoReq;
import com.telrenex.deposit.beans.request.GetInvestFormParamsReq;
import com.telrenex.deposit.beans.response.DepositWithdrawInfoResp;
import com.telrenex.deposit.beans.response.GetInvestFormParamsResp;
import com.telrenex.deposit.view.loading.LoadingDialog;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class InvestDepositActivity extends BaseMXActivity {

    /**
     * Read only by validateInput: when it is non-blank, a fractional amount is rejected.
     */
    private String borrowType;
    /**
     * Set by openDepositWeb and compared with the web page's returned "result" in
     * onActivityResult.
     */
    private String transactionUrl;
    /**
     * An empty value sends the confirmed investment through the web form, any other value through
     * investDirect; getString yields null when the extra is absent.
     */
    private String depositoryId = "";

    /**
     * Written by applyCouponSelection for cash coupons.
     */
    private String couponDisplayText = "";
    private Bundle extras;
    private int borrowId;
    /**
     * Taken from the "borrow" extra; 4 shows the agreement icon, switches the wording of some
     * toasts and turns on the multipleAmount rule in validateInput.
     */
    private int borrowFlag;
    /**
     * Together with investAccount this gives the remaining investable sum, amount minus
     * investAccount.
     */
    private double amount;
    private double investAccount;
    private int realBorrowType;
    private int loanPeriodType;
    private int repaymentType;
    private int loanPeriod;
    /**
     * Divisor for the whole-multiple rule that validateInput applies when borrowFlag is 4.
     */
    private int multipleAmount;

    /**
     * Sent as the rate in income requests and shown as a percentage in the confirmation dialog.
     */
    private double annualRate;
    /**
     * A value of 51 hides the coupon row and passes false as the dialog's coupon flag.
     */
    private int factorFlag;
    /**
     * The coupon chosen for this investment; type "1" is a cash coupon whose amount counts toward
     * the invested total in validateInput.
     */
    private GetAllTicketResp.Data.UseList selectedCoupon;

    @ViewInject(R.id.ic_agreement)
    private View agreementIcon;

    @ViewInject(R.id.tv_name)
    private TextView nameText;

    @ViewInject(R.id.tv_desc_money)
    private TextView descMoneyText;
    /**
     * Depository balance from loadBalance, rounded to two places; it stays 0 until that response
     * arrives, so an early invest tap hits the insufficient-balance dialog.
     */
    private double accountBalance;

    /**
     * Shared formatter whose pattern applyCouponSelection switches between amount and percent
     * styles.
     */
    DecimalFormat amountFormat = new DecimalFormat();

    private boolean firstLoad = true;

    @ViewInject(R.id.available_money)
    private TextView availableMoneyText;

    @ViewInject(R.id.income_money)
    private TextView incomeText;

    @ViewInject(R.id.input_money)
    private EditText inputMoney;

    @ViewInject(R.id.content)
    private LinearLayout contentLayout;

    @ViewInject(R.id.rl_invest_ticket_text)
    private LinearLayout ticketTextLayout;

    @ViewInject(R.id.rl_use_arch)
    private LinearLayout useArchLayout;

    @ViewInject(R.id.tv_can_invest_money)
    private TextView canInvestText;

    @ViewInject(R.id.tv_usetotalCount)
    private TextView usableCountText;

    @ViewInject(R.id.tv_totalcount)
    private TextView totalCountText;

    @ViewInject(R.id.iv_jiantou)
    private ImageView arrowIcon;

    @ViewInject(R.id.tv_bottom_hint)
    private TextView bottomHintText;

    @ViewInject(R.id.iv_bottom_hint)
    private ImageView bottomHintIcon;

    @ViewInject(R.id.ll_bottom_hint)
    private LinearLayout bottomHintLayout;

    @ViewInject(R.id.tv_select_coupon_info)
    private TextView selectCouponInfoText;

    private double investAmount;
    /**
     * 起投金额
     */
    private double initAmount;

    /**
     * 是否需要重新查询优惠券
     */
    private boolean refreshTickets = true;

    public int selectMode = 1;
    //存管标识
    private String depositoryFlag="1";

    private int usableCount;
    /**
     * Created once in initView and reused for every exchange; onClick rebinds its button each time
     * it is shown.
     */
    private ExchangeTicketDialog exchangeDialog;
    /**
     * The usable list from the latest refreshed coupon response, searched by loadTickets for a
     * freshly exchanged coupon.
     */
    List<GetAllTicketResp.Data.UseList> usableCoupons;
    /**
     * Latest successful coupon response; null until one arrives, which confirmInvest checks before
     * reading its counts.
     */
    GetAllTicketResp ticketResp;
    /**
     * Coupon returned by a successful exchange; loadTickets selects it and clears it once it
     * appears among usable coupons.
     */
    private GetAllTicketResp.Data.UseList exchangedCoupon;

    private String extraText = "";
    /**
     * Forwarded to every coupon request and to the coupon list screens.
     */
    private int isSpecialBorrow;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_deposit_invest;
    }


    /**
     * Stops the hint's slide-in animation before the base class tears the activity down.
     */
    @Override
    public void onDestroy() {
        nameText.clearAnimation();
        super.onDestroy();
    }

    /**
     * readIntentExtras must run first because the visibility checks below and the first coupon
     * request depend on factorFlag, borrowFlag, borrowId and the pre-filled amount.
     */
    @Override
    public void initView() {
        readIntentExtras();
        // A factorFlag of 51 hides the coupon row entirely.
        if(factorFlag==51){
            useArchLayout.setVisibility(View.GONE);
        }else{
            useArchLayout.setVisibility(View.VISIBLE);
        }

        // 标题栏处理
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("立即抢投")
                .setTitleRightText("充值", () -> {
                    EventTracker.logDebug("InvestDepositActivity", "跳转到存管充值页面");
                    startActivity(DepositRechargeManageActivity.class);
                });
        setupHints();
        if (4 == borrowFlag) {
            agreementIcon.setVisibility(View.VISIBLE);
        }else{
            agreementIcon.setVisibility(View.GONE);
        }
        // The coupon row stays unclickable until updateTicketView learns whether any coupons
        // exist.
        useArchLayout.setClickable(false);
        exchangeDialog=new ExchangeTicketDialog(InvestDepositActivity.this);
        // setupListeners runs afterwards, so the text set by readIntentExtras does not trigger the
        // text watcher or mark coupons stale.
        loadTickets(null);
        setupListeners();
    }

    @Override
    public void loadData() {
        // The two requests are independent and update separate views, so their order does not
        // matter.
        loadBalance();
        loadNoticeConf();
    }

    // 提取Intent参数
    public void readIntentExtras() {
        extras = getIntent().getExtras();
        if (extras != null) {
            borrowType = extras.getString("borrowType");
            depositoryId = extras.getString("depositoryId");
            borrowFlag = extras.getInt("borrow");
            realBorrowType = extras.getInt("realBorrowType");
            borrowId = extras.getInt("borrowId");
            annualRate = extras.getDouble("annualRate");
            amount = extras.getDouble("amount");
            investAccount = extras.getDouble("investAccount");
            loanPeriodType = extras.getInt("loanPeriodType");
            repaymentType = extras.getInt("repaymentType");
            loanPeriod = extras.getInt("loanPeriod");
            multipleAmount = extras.getInt("multipleAmount");
            isSpecialBorrow = extras.getInt("isSpecialBorrow");
            investAmount = extras.getDouble("investAmount");
            // The int extra is widened to double, for example 1000 becomes 1000.0.
            initAmount = extras.getInt("initAmount");
            factorFlag = extras.getInt("factorFlag");
            depositoryId = extras.getString("depositoryId");
            if (!TextHelper.isBlank(extras.getString("depositoryFlag"))) {
                depositoryFlag = extras.getString("depositoryFlag");
            }

            // Shows the remaining investable sum; for example amount 10000 and investAccount
            // 7500.5 show 2499.5 scaled to two places.
            canInvestText.setText("" + NumberUtil.scaleValue(amount - investAccount, 2));
            // Pre-fills the amount and queries income for it at once, so the screen opens with a
            // figure instead of the placeholder.
            inputMoney.setText(formatAmount(investAmount));
            queryIncome(inputMoney.getText().toString().trim());
        }
    }

    /**
     * Whole values lose their decimal part and fractional ones are scaled to two places, e.g.
     * 500.0 gives "500". Zero or a negative value gives "", which leaves the field empty.
     */
    private String formatAmount(double value) {
        String result = "";
        if (value - (long) value > 0) {
            result = "" + NumberUtil.scaleValue(investAmount, 2);
        } else {
            result = "" + (long) value;
        }
        if (value <= 0) {
            result = "";
        }
        return result;
    }

    private void setupHints() {
        nameText.setText("本标的仅可使用银行存管账户余额进行投资！");
        descMoneyText.setText("存管账户可用余额");
        // Slides the notice down from 32dp above its place to its final position over one second.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -(int) PixelUtils.dipToPixels(context.getResources(), 32), 0);
        animation.setDuration(1000);
        nameText.setAnimation(animation);
    }

    private void setupListeners() {
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        // Tapping anywhere in the content moves focus off the amount field, which fires the focus
        // listener below; returning false lets the touch still reach child views.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                contentLayout.requestFocus();
                return false;
            }
        });

        TextHelper.limitDecimalInput(inputMoney);

        // Every focus change hides the keyboard. Only losing focus after an edit, while
        // refreshTickets is still true, drops the chosen coupon and reloads coupons and income for
        // the new amount.
        addSubscription(RxView.focusChanges(inputMoney).subscribe(isFocus -> {
            hideSoftInput(inputMoney);
            if (!isFocus && refreshTickets) {
                selectedCoupon = null;
                loadTickets(null);
                queryIncome(inputMoney.getText().toString().trim());
            }
        }));

        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit blanks the income, keeps the cursor at the end and marks coupon data
                // stale so the next focus loss or list opening reloads it.
                EventTracker.logDebug("InvestDepositActivity", String.format("【重置所有状态】输入金额变化，现在:%s", s.toString()));
                resetIncomeText();
                String inputString = inputMoney.getText().toString().trim();
                inputMoney.setSelection(inputString.length());
                refreshTickets = true;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // throttleFirst drops repeat taps within one second, so one burst of taps yields at most
        // one validation and dialog.
        addSubscription(RxView.clicks(findViewById(R.id.bt_invest))
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
                    // Moving focus first treats a pending edit as finished; income is queried
                    // again here only if the field still holds focus.
                    contentLayout.requestFocus();
                    if (validateInput()) {
                        if (inputMoney.hasFocus()) {
                            queryIncome(inputMoney.getText().toString().trim());
                        }
                        confirmInvest();
                    }
                }));


    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.logDebug("InvestDepositActivity", "进入投资页面");
    }

    /**
     * The request uses the current field text, with blank sent as "0". On success the counts are
     * refreshed and, if an exchanged coupon is waiting and appears among usable coupons with a
     * matching non-blank id, it is selected and the method returns without calling the callback.
     * If it is not found, the unused-coupon list opens. Errors are ignored.
     */
    public void loadTickets(final TicketResultCallback callback) {
        GetAllTicketReq req = new GetAllTicketReq();
        String investAmount = inputMoney.getText().toString().trim();
        req.amount = TextHelper.isBlank(investAmount) ? "0" : investAmount;
        req.borrowId = "" + borrowId;
        req.userId = AppContext.getInstance().getUserId();
        req.isSpecialBorrow = "" + isSpecialBorrow;
        addSubscription(ReactiveApiClient.getService().findAllCanUseCouponTicket(RequestBuilder.build(req, "couponTicket/findAllCanUseCouponTicket.mxd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(couponsResp -> {
                    if ("1".equalsIgnoreCase(couponsResp.result) && couponsResp.data != null) {
                        ticketResp = couponsResp;
                        updateTicketView();
                        if (null != usableCoupons && null != exchangedCoupon) {
                            for (GetAllTicketResp.Data.UseList coupon : usableCoupons) {
                                if (TextHelper.isBlank(coupon.id) || TextHelper.isBlank(exchangedCoupon.id)) {
                                    continue;
                                }
                                if (coupon.id.equals(exchangedCoupon.id)) {
                                    selectedCoupon = exchangedCoupon;
                                    applyCouponSelection(selectedCoupon);
                                    exchangedCoupon = null;
                                    return;
                                }
                            }
                            // refreshTickets was already cleared by updateTicketView, so
                            // openCouponList does not start another reload here.
                            openCouponList(1);
                        }
                    } else {
                        showShortToast(couponsResp.errorMsg);
                    }
                    // Reached for failed result codes as well, so a callback must check the
                    // response's result itself.
                    if (callback != null) {
                        callback.onTicketsLoaded(couponsResp);
                    }
                }, e -> {
                }));
    }

    /**
     * Counts are redrawn only while refreshTickets is true, and the flag is cleared in every case.
     * Both counts "0" hide the arrow and disable the row. With usable "2" and unusable "3", the
     * screen shows 2 and 5 in orange.
     */
    private void updateTicketView() {
        if (ticketResp != null) {
            if (refreshTickets) {
                useArchLayout.setClickable(false);
                // Switching back to the count layout hides any chosen-coupon text that
                // applyCouponSelection put up.
                ticketTextLayout.setVisibility(View.VISIBLE);
                selectCouponInfoText.setVisibility(View.GONE);
                usableCoupons = ticketResp.data.uselist;
                usableCount = Integer.parseInt(ticketResp.data.usetotalCount);
                boolean arrowFlag = !("0".equalsIgnoreCase(ticketResp.data.usetotalCount) && "0".equalsIgnoreCase(ticketResp.data.nousetotalCount));
                arrowIcon.setVisibility(arrowFlag ? View.VISIBLE : View.INVISIBLE);
                useArchLayout.setClickable(arrowFlag);
                int totalCount = Integer.parseInt(ticketResp.data.usetotalCount) + Integer.parseInt(ticketResp.data.nousetotalCount);
                if (totalCount > 0) {
                    usableCountText.setTextColor(Color.parseColor("#fe6f06"));
                    usableCountText.setText("" + ticketResp.data.usetotalCount);
                    totalCountText.setTextColor(Color.parseColor("#fe6f06"));
                    totalCountText.setText(totalCount + "");
                } else {
                    usableCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
                    usableCountText.setText("0");
                    totalCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
                    totalCountText.setText("0");
                }
            }
        } else {
            usableCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
            usableCountText.setText("0");
            totalCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
            totalCountText.setText("0");
        }
        refreshTickets = false;
    }

    /**
     * The code comes from the dialog's text field. Success needs an outer result other than "0"
     * and an inner result "1". It stores the returned coupon and reloads the list, and loadTickets
     * then auto-selects it. An inner failure shakes and clears the field and shows the server
     * message; an outer "0" or null data only dismisses the loading view.
     */
    private void exchangeTicket(final ExchangeTicketDialog dialog) {
        ExchangeTicketReq req = new ExchangeTicketReq();
        req.userId = app.getUserId();
        req.ticketNumber = dialog.ticketEdit.getText().toString().trim();
        EventTracker.logDebug("InvestDepositActivity", "请求兑换："+ req.ticketNumber);
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().updateCouponTicketOwner(RequestBuilder.build(req, "couponTicket/updateCouponTicketUsername.mxd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    ToastUtils.dismissLoading();
                    if (!"0".equalsIgnoreCase(resp.result) && resp.data != null) {
                        if ("1".equalsIgnoreCase(resp.data.result)) {
                            dialog.showSuccess(null);
                            dialog.ticketEdit.setText("");
                            exchangedCoupon = resp.data.couponTicketlist;
                            EventTracker.logDebug("InvestDepositActivity", "兑换成功");
                            // Forces updateTicketView to redraw counts, which now include the
                            // exchanged coupon.
                            refreshTickets = true;
                            loadTickets(null);
                        } else {
                            dialog.ticketEdit.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
                            dialog.ticketEdit.setText("");
                            dialog.errorView.setVisibility(View.VISIBLE);
                            dialog.errorView.setText(resp.data.msg);
                        }
                    }
                }, e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }


    /**
     * A blank amount is sent as "0". The label reads "计算中..." until a result "1" response replaces
     * it; on any error the placeholder stays. A non-zero income is scaled to two places and gets
     * "元" appended.
     */
    private void queryIncome(String money) {
        if (TextHelper.isBlank(money)) {
            money = "0";
        }
        final RespectIncomeReq req = new RespectIncomeReq();
        req.amount = money;
        req.annuRate = annualRate;
        req.month = loanPeriod;
        req.repaymentType = repaymentType;
        req.loanPeriodType = loanPeriodType;
        // The product type is fixed at 1 for this screen.
        req.productType = 1;
        incomeText.setText("计算中...");
        addSubscription(ReactiveApiClient.getService().getRespectIncome(RequestBuilder.build(req, "invest/getRespectIncome.mxd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp != null && resp.result.equalsIgnoreCase("1")) {
                        if (0 == resp.data) {
                            incomeText.setText("0元");
                        } else {
                            incomeText.setText(NumberUtil.scaleValue(resp.data, 2) + "元");
                        }
                    }
                }, throwable -> {
                }));
    }


    /**
     * 查询可用金额
     */
    private void loadBalance() {
        DepositWithdrawInfoReq mxReq = new DepositWithdrawInfoReq();
        mxReq.userId = app.getUserId();
        // Type "2" selects the depository balance; the rounded value both fills the label and
        // feeds the later balance checks.
        mxReq.type = "2";
        addSubscription(ReactiveApiClient.getService().findBalanceCaption(RequestBuilder.build(mxReq, "app/withdraw/findBalanceCaption.mxd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    ToastUtils.dismissLoading();
                    if (resp != null && resp.data != null) {
                        accountBalance = NumberUtil.scaleValue(resp.data.balance, 2).doubleValue();
                        availableMoneyText.setText("" + NumberUtil.scaleValue(resp.data.balance, 2));
                    }
                }, e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * A result "1" with a blank message hides the hint text; otherwise the hint layout is shown
     * with the message and its image loaded from the returned URL.
     */
    private void loadNoticeConf() {
        FindInvestNoticeConfReq req = new FindInvestNoticeConfReq();
        addSubscription(ReactiveApiClient.getService().findInvestNoticeConf(RequestBuilder.build(req, "borrowApp/findInvestNoticeConf.mxd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if ("1".equals(resp.result)) {
                        if (TextHelper.isBlank(resp.data.investMsg)) {
                            bottomHintText.setVisibility(View.GONE);
                        } else {
                            bottomHintLayout.setVisibility(View.VISIBLE);
                            bottomHintText.setText(resp.data.investMsg);
                            AppContext.getImageLoader().displayImage(resp.data.imgUrl,bottomHintIcon);
                        }
                    }
                }, e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    // 验证输入
    protected boolean validateInput() {
        String inputString = inputMoney.getText().toString().trim();
        // A blank or unparsable field gives -1, so it fails the "inputAmount <= 0" test if the blank
        // check did not already catch it.
        double inputAmount = NumberUtil.toDoubleOrDefault(inputMoney.getText(), -1);
        // Computed up front but used only in the borrowFlag 4 branch; e.g. 1050 with a multiple of
        // 100 leaves 50 and fails.
        double remainder = inputAmount % multipleAmount;
        double couponAmount = 0;

        // Despite its name this is the remaining investable sum of the listing, not the account
        // balance.
        double balance = NumberUtil.scaleValue(amount - investAccount, 2).doubleValue();
        boolean isValid = false;
        if (TextHelper.isBlank(inputString)) {
            showShortToast("请输入投资金额");
        } else if (inputAmount <= 0) {
            showShortToast("购买金额不能小于零元");
        } else {
            //现金券金额计入投资总额
            if (selectedCoupon != null && "1".equals(selectedCoupon.type)) {
                couponAmount = Double.valueOf(selectedCoupon.amount);
            }
            // An exact match with the remaining sum skips the starting-amount, decimal and
            // multiple rules; e.g. remaining 2499.5, input 2000 and a 499.5 cash coupon go
            // straight to checkBalance.
            if (balance == inputAmount + couponAmount) {
                //投资金额等于剩余可投
                AppLog.logDebug("投资金额正好可以满标 后边判断不校验");
                isValid = checkBalance(inputAmount);
            } else if (balance < initAmount && balance > inputAmount + couponAmount) {
                if (borrowFlag == 4) {
                    showShortToast("请将剩余金额一次性全部认购");
                } else {
                    showShortToast("请将剩余金额一次性全部投完");
                }
            } else if (!BankCardUtils.isInteger(inputString)
                    && !TextHelper.isBlank(borrowType)) {
                showShortToast("购买金额不能为小数");
            } else if (inputAmount + couponAmount > balance) {
                showShortToast(couponAmount > 0
                        ? borrowFlag == 4 ? "用券后总认购金额大于剩余金额" : "用券后总投资金额大于剩余金额"
                        : "投资金额大于可投金额");
            } else if (inputAmount < initAmount) {
                showShortToast("起投金额为" + (int) initAmount + "元哦~");
            } else if (borrowFlag == 4 && remainder != 0) {
                ToastUtils.showShortToast(this, "请输入" + multipleAmount + "元的整数倍哦~");
            } else if (accountBalance < inputAmount) {
                DialogUtils.showDialogSimple(InvestDepositActivity.this, "可用余额不足，请先充值！", "立即充值", true, new DialogUtils.ButtonListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        startActivity(DepositRechargeManageActivity.class);
                    }
                });

            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * The parameter shadows the amount field. It returns false and offers a recharge dialog when
     * the depository balance is below the given sum.
     */
    private boolean checkBalance(double amount) {
        boolean flag = true;
        if (accountBalance < amount) {
            DialogUtils.showDialogSimple(InvestDepositActivity.this, "可用余额不足，请先充值！", "立即充值", true, new DialogUtils.ButtonListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    startActivity(DepositRechargeManageActivity.class);
                }
            });
            flag = false;
        }
        return flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 comes from openDepositWeb. Only a returned "result" equal to
        // transactionUrl leads to the transaction list, passing borrowFlag as "from", closing the
        // listing detail and this screen and switching to tab 3.
        if (requestCode == 2) {
            if (data != null && !TextHelper.isBlank(data.getStringExtra("result"))) {
                String result = data.getStringExtra("result");

                if (!TextHelper.isBlank(result) && result.equals(transactionUrl)) {
                    Bundle localBundle = new Bundle();
                    localBundle.putString("from", "" + borrowFlag);
                    startActivity(TransactionManagementActivity.class, localBundle);
                    ActivityStack.getInstance().finishActivity(BidDetailActivity.class);
                    finish();

                    TabSwitchUtils.switchTab(3);
                }
            }
        } else {
            // Other requests come from the coupon lists and are told apart by result code: 1
            // returns a chosen coupon, 2 returns counts that are applied only when nothing is
            // selected, and 3 applies the counts and clears the selection.
            switch (resultCode) {
                case 1:
                    selectedCoupon = (GetAllTicketResp.Data.UseList) data.getSerializableExtra("selectCoupons");
                    useArchLayout.setClickable(true);
                    applyCouponSelection(selectedCoupon);
                    break;
                case 2:
                    if (selectedCoupon == null) { //未选中其他优惠券
                        applyCouponResult(data);
                    }
                    break;
                case 3:
                    applyCouponResult(data);
                    selectedCoupon = null;
                    break;
            }
        }
    }

    /**
     * Restores the count layout from the extras a coupon list returned. When "usetotalCount" is
     * absent, only the visibility swap happens. The extras "2" and "1" show 2 of 3 in orange, and
     * two "0" values disable the row.
     */
    private void applyCouponResult(Intent data) {
        ticketTextLayout.setVisibility(View.VISIBLE);
        selectCouponInfoText.setVisibility(View.GONE);
        String usetotalCount = data.getStringExtra("usetotalCount");
        String nousetotalCount = data.getStringExtra("nousetotalCount");
        if (null != usetotalCount) {
            boolean arrowFlag = !("0".equalsIgnoreCase(usetotalCount) && "0".equalsIgnoreCase(nousetotalCount));
            arrowIcon.setVisibility(arrowFlag ? View.VISIBLE : View.INVISIBLE);
            useArchLayout.setClickable(!("0".equalsIgnoreCase(usetotalCount) && "0".equalsIgnoreCase(nousetotalCount)));
            int totalCount = Integer.parseInt(usetotalCount) + Integer.parseInt(nousetotalCount);
            if (totalCount > 0) {
                usableCountText.setTextColor(Color.parseColor("#fe6f06"));
                usableCountText.setText("" + usetotalCount);
                totalCountText.setTextColor(Color.parseColor("#fe6f06"));
                totalCountText.setText(totalCount + "");
            } else {
                usableCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
                usableCountText.setText("0");
                totalCountText.setTextColor(getResources().getColor(R.color.invester_record_text));
                totalCountText.setText("0");
            }
        }
    }


    /**
     * 输入框改变，清空投资收益显示
     */
    private void resetIncomeText() {
        incomeText.setText("--元");
    }


    /**
     * 选择优惠券处理
     */
    private void applyCouponSelection(GetAllTicketResp.Data.UseList selectedCoupon) {
        ticketTextLayout.setVisibility(View.GONE);
        selectCouponInfoText.setVisibility(View.VISIBLE);
        if (selectedCoupon != null) {
            if ("1".equals(selectedCoupon.type)) {    // type = 1代表现金券
                couponDisplayText = amountFormat.format(Double.valueOf(selectedCoupon.amount));
                // Cash amounts are shown with up to two decimals, e.g. "50.00" becomes "50元现金券".
                amountFormat.applyPattern("##.##");
                selectCouponInfoText.setText(amountFormat.format(Double.valueOf(selectedCoupon.amount)) + "元现金券");
            } else {
                couponDisplayText = "";
                // Rate coupons are shown as a percentage, e.g. an amount of "0.015" becomes
                // "1.5%加息券".
                amountFormat.applyPattern("##.##%");
                selectCouponInfoText.setText(amountFormat.format(Double.valueOf(selectedCoupon.amount)) + "加息券");
            }
        }
    }

    @Override
    @OnClick({R.id.iv_help, R.id.iv_topbar_left, R.id.rl_use_arch, R.id.bt_exchange_ticket, R.id.tv_leruleone, R.id.tv_leruletwo, R.id.tv_lerulethree, R.id.tv_lerulefour})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_help:
                ToastUtils.showShortToast(this, "您的收益以实际到账为准");
                break;
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.rl_use_arch:
                EventTracker.logDebug("InvestDepositActivity", "点击进入选择券界面");
                openCouponList(0);
                break;
            case R.id.bt_exchange_ticket:
                contentLayout.requestFocus();
                EventTracker.logDebug("InvestDepositActivity", "点击使用兑换码");
                exchangeDialog.showInput();
                exchangeDialog.exchangeButton.setOnClickListener(v -> {
                    String ticket = exchangeDialog.ticketEdit.getText().toString().trim();
                    if (TextHelper.isBlank(ticket)) {
                        showShortToast("请输入兑换码！");
                    } else {
                        exchangeTicket(exchangeDialog);
                    }
                });
                break;

            case R.id.tv_leruleone:
                loadRuleLink("18");
                break;

            case R.id.tv_leruletwo:
                loadRuleLink("19");
                break;

            case R.id.tv_lerulethree:
                loadRuleLink("20");
                break;

            case R.id.tv_lerulefour:
                loadRuleLink("21");
                break;
            default:
                break;
        }
    }

    /**
     * 根据typeSign字段查询H5地址
     */
    public void loadRuleLink(final String typeSign) {
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = typeSign;
        addSubscription(ReactiveApiClient.getService().findAppConfLink(RequestBuilder.build(req, "borrowApp/findAppConfLink.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SettingH5UrlResp>() {
                    @Override
                    public void call(SettingH5UrlResp rsp) {
                        handleSettingUrl(rsp);
                    }

                    public void handleSettingUrl(SettingH5UrlResp rsp) {
                        Bundle bundle = new Bundle();
                        if ("18".equals(typeSign)) {
                            bundle.putSerializable("data", new WebViewData(rsp.data.leruleoneUrl));
                        } else if ("19".equals(typeSign)) {
                            bundle.putSerializable("data", new WebViewData(rsp.data.leruletwoUrl));
                        } else if ("20".equals(typeSign)) {
                            bundle.putSerializable("data", new WebViewData(rsp.data.lerulethreeUrl));
                        } else if ("21".equals(typeSign)) {
                            bundle.putSerializable("data", new WebViewData(rsp.data.lerulefourUrl));
                        }
                        startActivity(WebViewActivity.class, bundle);
                    }
                }, e -> showNoNetWorkToast()));
    }

    /**
     * Shows the confirmation dialog with the coupon details when a coupon is selected, or with
     * blank coupon fields otherwise. Both branches read ticketResp.data.usetotalCount when a
     * coupon response exists; otherwise the count is passed blank. Choosing
     * "yes" reopens the spendable coupon list. Choosing "no" invests through the web form when
     * depositoryId is "", or directly otherwise.
     */
    private void confirmInvest() {
        EventTracker.logDebug("InvestDepositActivity", "点击投资按钮");
        notePointUmeng("bx_03_04_03_01");
        String investMoney = inputMoney.getText().toString().trim();

        // The annual rate is turned into percentage form for display in the dialog.
        String rateText = "" + NumberUtil.toPercentDouble(annualRate);
        if (selectedCoupon != null && !"".equals(selectedCoupon.amount) && ticketResp != null && !"".equals(ticketResp.data.usetotalCount)) {
            DialogUtils.showInvestDialog(InvestDepositActivity.this, investMoney, rateText, loanPeriod, loanPeriodType, repaymentType, selectedCoupon.amount, selectedCoupon.type, ticketResp.data.usetotalCount, factorFlag!=51, new DialogUtils.ButtonListener() {
                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    EventTracker.logDebug("InvestDepositActivity", "选择是，跳转到选择券界面");
                    openCouponList(0);
                }

                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    EventTracker.logDebug("InvestDepositActivity", "选择否，直接投资");
                    // A null depositoryId also falls through to investDirect, because
                    // "".equals(null) is false.
                    if ("".equals(depositoryId) && depositoryId != null) {
                        startWebInvest();
                    } else {
                        investDirect();
                    }
                }
            });
        } else {
            DialogUtils.showInvestDialog(InvestDepositActivity.this, investMoney, rateText, loanPeriod, loanPeriodType, repaymentType, "", "", ticketResp != null ? ticketResp.data.usetotalCount : "", factorFlag!=51, new DialogUtils.ButtonListener() {
                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    EventTracker.logDebug("InvestDepositActivity", "选择是，跳转到选择券界面");
                    openCouponList(0);
                }

                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    EventTracker.logDebug("InvestDepositActivity", "选择否，直接投资");
                    if ("".equals(depositoryId) && depositoryId != null) {
                        startWebInvest();
                    } else {
                        investDirect();
                    }
                }
            });
        }
    }

    /**
     * Sends the amount, listing, depository id and the chosen coupon's id, or "" without one, with
     * fixed callback paths and source "1". Both results must be "1" before the web form opens; an
     * inner failure shows data.msg and an outer one shows errMsg.
     */
    private void startWebInvest() {
        GetInvestFormParamsReq req = new GetInvestFormParamsReq();
        req.userId = app.getUserId();
        req.borrowId = "" + borrowId;
        req.amount = inputMoney.getText().toString().trim();
        req.forgerPwdUrl = "forgerPwdUrl.com";
        req.transActionUrl = "jiangXiBank/invest/onSuccess";
        req.successResultUrl = "";
        req.source = "1";
        req.depositoryId = depositoryId;
        if (selectedCoupon != null) {
            req.ticketId = selectedCoupon.id;
        } else {
            req.ticketId = "";
        }
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().getInvestFormParams(RequestBuilder.build(req, "invest/getInvestFormParams.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    ToastUtils.dismissLoading();
                    if (resp != null && "1".equals(resp.result)) {
                        if ("1".equals(resp.data.result)) {
                            openDepositWeb(resp);
                        } else {
                            showShortToast(resp.data.msg);
                        }
                    } else {
                        showShortToast(resp.errMsg);
                    }
                }, e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * transactionUrl is saved before the web screen starts so onActivityResult can match the
     * page's reply. The same URL is passed as both success and failed target, so only equality is
     * checked on return.
     */
    private void openDepositWeb(GetInvestFormParamsResp resp) {
        new LoadingDialog(this, () -> {
            GetInvestFormParamsResp.Data data = resp.data;
            transactionUrl = resp.data.TRANSACTION_URL;
            Bundle bundle = new Bundle();
            bundle.putString("url", data.TARGET_URL);
            bundle.putString("params", resp.data.parameters);
            bundle.putString("success", resp.data.TRANSACTION_URL);
            bundle.putString("failed", resp.data.TRANSACTION_URL);
            bundle.putString("forger_pwd_url", resp.data.FORGERPWD_URL);
            Intent intent = new Intent(this, DepositWebInvestActivity.class);
            intent.putExtras(bundle);
            startActivityForResult(intent, 2);
        });
    }

    /**
     * Builds the same request as startWebInvest. Both results "1" open the success screen and
     * close this one; failures show the same toasts.
     */
    private void investDirect() {
        GetInvestFormParamsReq req = new GetInvestFormParamsReq();
        req.userId = app.getUserId();
        req.borrowId = "" + borrowId;
        req.amount = inputMoney.getText().toString().trim();
        req.forgerPwdUrl = "forgerPwdUrl.com";
        req.transActionUrl = "jiangXiBank/invest/onSuccess";
        req.successResultUrl = "";
        req.source = "1";
        req.depositoryId = depositoryId;
        if (selectedCoupon != null) {
            req.ticketId = selectedCoupon.id;
        } else {
            req.ticketId = "";
        }
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().getInvestFormParams(RequestBuilder.build(req, "invest/getInvestFormParams.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    ToastUtils.dismissLoading();
                    if (resp != null && "1".equals(resp.result)) {
                        if ("1".equals(resp.data.result)) {
                            startActivity(InvestWinActivity.class);
                            finish();
                        } else {
                            showShortToast(resp.data.msg);
                        }
                    } else {
                        showShortToast(resp.errMsg);
                    }
                }, e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * loadTickets calls this after a response unless it auto-selected an exchanged coupon.
     */
    interface TicketResultCallback {
        void onTicketsLoaded(GetAllTicketResp resp);
    }

    /**
     * Stale coupon data is reloaded first, but that request is asynchronous, so the list receives
     * the current amount directly. Mode 0 opens spendable coupons and any other mode opens unused
     * ones. Request code 0 routes the reply to the result-code branch of onActivityResult, and the
     * chosen and exchanged coupon ids go along so the list can mark them.
     */
    private void openCouponList(int mode) {
        if (refreshTickets) {
            loadTickets(null);
            queryIncome(inputMoney.getText().toString().trim());
        }
        String inputString = inputMoney.getText().toString().trim();
        Intent intent=new Intent(this, mode == 0?SelectSpendableCouponsActivity.class:SelectUnusedCouponsActivity.class);
        Bundle data=new Bundle();
        data.putInt("type", mode);
        data.putString("borrowId", borrowId + "");
        data.putString("inputMoney", inputString);
        data.putInt("isSpecialBorrow", isSpecialBorrow);
        if (selectedCoupon != null) {
            data.putString("selectCouponsId", selectedCoupon.id);
        }
        if (exchangedCoupon != null) {
            data.putString("exchangeTicketId", exchangedCoupon.id);
        }
        intent.putExtras(data);
        startActivityForResult(intent, 0);
    }

}
