/*
 * Drives the investment screen for one loan. It reads the loan's terms from the launching Intent,
 * prefills the amount, and shows server-computed income and the account balance. It also handles
 * coupon selection and redemption before handing the order to InvestPwdActivity. Each server call
 * is an Rx subscription registered through addSubscription, and its result is handled on the main
 * thread. The needRefresh flag links the parts: typing sets it, refreshTicketCount clears it, and
 * focus loss or opening the coupon list reload coupons and income only while it is set. The invest
 * path runs validateInvest, then confirmInvest's dialog, then startInvestPassword.
 */
package com.telrenex.app.activity;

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

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CoponCanUsedReq;
import com.telrenex.app.beans.request.ExchangeTicketReq;
import com.telrenex.app.beans.request.FindAccountReq;
import com.telrenex.app.beans.request.FindInvestNoticeConfReq;
import com.telrenex.app.beans.request.GetAllTicketReq;
import com.telrenex.app.beans.request.InvestSeptadTicketReq;
import com.telrenex.app.beans.request.RespectIncomeReq;
import com.telrenex.app.beans.request.SettingH5UrlReq;
import com.telrenex.app.beans.response.CoponCanUsedResp;
import com.telrenex.app.beans.response.ExchangeTicketResp;
import com.telrenex.app.beans.response.FindAccountResp;
import com.telrenex.app.beans.response.FindInvestNoticeConfResp;
import com.telrenex.app.beans.response.GetAllTicketResp;
import com.telrenex.app.beans.response.GetRespectIncomeResp;
import com.telrenex.app.beans.response.SettingH5UrlResp;
import com.telrenex.app.callback.LifecycleCallback;
import com.telrenex.app.utils.AuthUtil;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.app.view.ExchangeTicketDialog;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Screen state lives in the injected views plus fields that loadArguments fills once and the
 * server callbacks update afterwards.
 */
public class InvestActivity extends BaseMXActivity {

    /**
     * Investable balance from loadAccount, shown with two decimals.
     */
    @ViewInject(R.id.available_money)
    private TextView availableMoneyText;

    /**
     * Expected income. It shows a computing placeholder while refreshIncome runs, the server value
     * with a currency suffix when it arrives, and a dashed placeholder after any edit through
     * resetIncomeText.
     */
    @ViewInject(R.id.income_money)
    private TextView incomeMoneyText;

    /**
     * Every request and check in the screen reads the trimmed text of this field as the invest
     * amount.
     */
    @ViewInject(R.id.input_money)
    private EditText inputMoneyEdit;

    /**
     * initView makes this container focusable and gives it focus on touch, which takes focus off
     * the amount field and runs the refresh in the focus handler.
     */
    @ViewInject(R.id.content)
    private LinearLayout contentLayout;

    /**
     * Shows the coupon counts while no coupon is chosen; showSelectedCoupon and refreshTicketCount
     * swap it with selectCouponInfoText.
     */
    @ViewInject(R.id.rl_invest_ticket_text)
    private LinearLayout investTicketTextLayout;

    /**
     * Row that opens the coupon list. It is clickable only when the user has at least one coupon.
     * loadCouponSwitch hides it when coupons are off, and confirmInvest reads its visibility as
     * hasCoupons.
     */
    @ViewInject(R.id.rl_use_arch)
    private LinearLayout useArchLayout;

    /**
     * Remaining amount the loan can still take: loanAmount minus investedAccount, with two
     * decimals.
     */
    @ViewInject(R.id.tv_can_invest_money)
    private TextView canInvestMoneyText;

    /**
     * Count of usable coupons, orange when any coupon exists and grey with "0" otherwise.
     */
    @ViewInject(R.id.tv_usetotalCount)
    private TextView usedTotalCountText;

    /**
     * Usable plus unusable coupons, coloured the same way as usedTotalCountText.
     */
    @ViewInject(R.id.tv_totalcount)
    private TextView totalCountText;

    /**
     * Arrow beside the coupon row; it is INVISIBLE rather than GONE when there are no coupons, so
     * the row keeps its layout.
     */
    @ViewInject(R.id.iv_jiantou)
    private ImageView arrowImage;

    /**
     * Notice text from loadInvestNotice; it is hidden when the server sends a blank message.
     */
    @ViewInject(R.id.tv_bottom_hint)
    private TextView bottomHintText;

    @ViewInject(R.id.iv_bottom_hint)
    private ImageView bottomHintImage;

    @ViewInject(R.id.ll_bottom_hint)
    private LinearLayout bottomHintLayout;

    /**
     * Replaces the counts row once a coupon is chosen and names the coupon's value and kind.
     */
    @ViewInject(R.id.tv_select_coupon_info)
    private TextView selectCouponInfoText;

    /**
     * Visible only when factorFlag is 5.
     */
    @ViewInject(R.id.ic_agreement)
    private View agreementView;

    @ViewInject(R.id.bt_exchange_ticket)
    private TextView exchangeTicketButton;

    @ViewInject(R.id.tv_name)
    private TextView nameText;

    @ViewInject(R.id.tv_desc_money)
    private TextView descMoneyText;

    /**
     * Forwarded to the password screen; when it is non-blank, validateInvest rejects amounts that
     * are not whole numbers.
     */
    private String borrowType;

    private int realBorrowType;

    /**
     * Sent to the coupon server and to the coupon list screen so they can filter coupons for this
     * loan.
     */
    private int isSpecialBorrow;

    private int borrowId;

    private Bundle extras;

    /**
     * Sent to the income calculation and shown as a percentage in the confirm dialog.
     */
    private double annualRate;

    /**
     * loanPeriod, loanPeriodType and repaymentType all feed both the income request and the
     * confirm dialog.
     */
    private int loanPeriod;

    private int loanPeriodType;

    private int repaymentType;

    /**
     * loanAmount minus investedAccount is the remaining amount; validation and both
     * remaining-amount displays round it to two decimals.
     */
    private double loanAmount;

    private double investedAccount;

    /**
     * Required step for the amount; it is enforced only when borrowFlag is 4.
     */
    private int multipleAmount;

    /**
     * Amount to prefill; formatAmount turns zero or less into an empty field.
     */
    private double investAmount;

    /**
     * Minimum first investment. It is read from the extras as an int.
     */
    private double initAmount;

    /**
     * The value 5 shows the agreement block and switches the wording of the empty-amount message.
     */
    private int factorFlag;

    /**
     * Coupon chosen for the current amount. It is cleared on a refresh after focus loss and by
     * result code 3. Its id goes into the invest request.
     */
    private GetAllTicketResp.Data.UseList selectedCoupon;
    private ExchangeTicketDialog exchangeDialog;
    private String placeholderText = "";
    private String couponTypeDesc = "";
    /**
     * Balance from loadAccount, rounded to two decimals. It stays 0 until that response arrives,
     * so any positive amount fails the balance check before then.
     */
    private double enableInvestAmount;
    private boolean pendingFlag = true;
    /**
     * Starts true so the first coupon response fills the counts. Text edits set it, and
     * refreshTicketCount clears it.
     */
    private boolean needRefresh = true;
    /**
     * 1 or 2, set by the AuthUtil callbacks in onResume and forwarded to the password screen.
     */
    public int passwordForm = 1;

    private int usableTicketCount;

    /**
     * True until the first onResume. While it is true, focus loss does not reload coupons or
     * income.
     */
    private boolean firstResume = true;

    /**
     * The value 4 switches several messages to subscription wording and turns on the step check in
     * validateInvest.
     */
    private int borrowFlag;
    /**
     * Coupon just redeemed through the exchange dialog. loadCoupons selects it if it appears in
     * the usable list; otherwise it opens the unused-coupon list and passes its id along.
     */
    private GetAllTicketResp.Data.UseList exchangedCoupon;

    InvestSeptadTicketReq investReq = new InvestSeptadTicketReq();

    @Override
    public int setLayoutResId() {
        return R.layout.activity_invest;
    }

    /**
     * Sets up the top bar with a recharge action, loads the Intent arguments, requests coupons,
     * and wires the focus, text and click handlers for the amount field and invest button.
     */
    @Override
    public void initView() {

        // 调用TopBar
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("立即抢投").setTitleRightText("充值", new OnTitleRightClickListener() {
            @Override
            public void onTitleRightClick() {
                EventTracker.logDebug("InvestActivity", "跳转到充值页面");

                InvestActivity.this.notePointUmeng("bx_03_04_01_01");
                InvestActivity.this.startActivity(RechargeManageActivity.class);
            }
        });
        // Not clickable until a coupon response shows that at least one coupon exists.
        useArchLayout.setClickable(false);
        exchangeDialog = new ExchangeTicketDialog(this);
        // Must run before loadCoupons, because the coupon request reads the borrowId,
        // isSpecialBorrow and prefilled amount that loadArguments sets.
        loadArguments();
        loadCoupons(null);
        initHints();

        if (5 == factorFlag) {
            agreementView.setVisibility(View.VISIBLE);
        } else {
            agreementView.setVisibility(View.GONE);
        }

        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        // Returning false leaves the touch to child views; the container only takes focus so that
        // the amount field loses it.
        contentLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override public boolean onTouch(View v, MotionEvent event) {
                contentLayout.requestFocus();
                return false;
            }
        });

        TextHelper.limitDecimalInput(inputMoneyEdit);

        addSubscription(
            RxView
                .focusChanges(inputMoneyEdit)
                .subscribe(focused -> {
                    // Runs on both focus gain and focus loss, so the keyboard is hidden each time
                    // the field's focus changes.
                    hideSoftInput(inputMoneyEdit);

                    // On focus loss after an edit, the selected coupon is dropped because it was
                    // chosen for the old amount. Coupons and income are then reloaded for the new
                    // amount. Since refreshTicketCount clears needRefresh, later focus changes
                    // without an edit do not fetch again.
                    if (!focused) {
                        if (needRefresh) {
                            if (!firstResume) { // 第一次不需要刷新
                                selectedCoupon = null;
                                loadCoupons(null);
                                refreshIncome(inputMoneyEdit.getText().toString().trim());
                            }
                        }
                    }
                })
        );

        inputMoneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change makes the shown income stale, so it is blanked and needRefresh is set
                // so that the next focus loss or coupon-list open refetches.
                EventTracker.logDebug("InvestActivity", String.format("【重置所有状态】输入金额变化，现在:%s", charSequence.toString()));
                resetIncomeText(); // 收益清空
                String str = inputMoneyEdit.getText().toString().trim();
                // Keeps the cursor at the end of the trimmed text.
                inputMoneyEdit.setSelection(str.length());
                needRefresh = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        addSubscription(
            RxView
                .clicks(findViewById(R.id.bt_invest))
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(view -> {
                    // Moving focus to the container runs the focus-loss refresh before validation.
                    contentLayout.requestFocus();
                    if (validateInvest()) {
                        if (inputMoneyEdit.hasFocus()) {
                            // 点击投资的时候要刷新
                            refreshIncome(inputMoneyEdit.getText().toString().trim());
                        }

                        confirmInvest();
                    }
                })
        );
    }

    /**
     * Turns the prefill amount into field text. For example, 500.0 gives "500", 500.5 gives the
     * two-decimal value from NumberUtil.scaleValue, and 0 or any negative amount gives "".
     */
    private String formatAmount(double amount) {
        String investStr = "";

        if ((amount - (long)amount) > 0) {
            investStr += NumberUtil.scaleValue(amount, 2);
        } else {
            investStr += (long) amount;
        }

        investStr = (amount <= 0) ? "" : investStr;
        return investStr;
    }

    /**
     * The name line slides down from 32dp above its place over one second.
     */
    private void initHints() {
        nameText.setText("本标的仅可使用旧账户余额进行投资！");
        descMoneyText.setText("旧账户可用余额");
        TranslateAnimation animation  = new TranslateAnimation(0, 0,
            -(int)PixelUtils.dipToPixels(context.getResources(),32),0);
        animation.setDuration(1000);
        nameText.setAnimation(animation);
    }

    /**
     * Receives the raw coupon response. loadCoupons calls it for both success and failure result
     * codes, but not after a network error and not when the redeemed coupon is matched.
     */
    interface CouponListCallback {
        void onResult(GetAllTicketResp result);
    }

    /**
     * Asks the server for the coupons usable with the current amount on this loan; a blank amount
     * is sent as "0".
     */
    public void loadCoupons(CouponListCallback callback) {
        GetAllTicketReq paramsReq = new GetAllTicketReq();
        String inputMoney = inputMoneyEdit.getText().toString().trim();
        paramsReq.amount = TextHelper.isBlank(inputMoney) ? "0" : inputMoney;
        paramsReq.borrowId = "" + borrowId;
        paramsReq.userId = AppContext.getInstance().getUserId();
        paramsReq.isSpecialBorrow = "" + isSpecialBorrow;

        addSubscription(
                ReactiveApiClient
                        .getService()
                        .findAllCanUseCouponTicket(RequestBuilder.build(paramsReq, "couponTicket/findAllCanUseCouponTicket.mxd"))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((GetAllTicketResp ticket) -> {
                            // Only result "1" with data present updates ticketResp and the counts;
                            // any other result shows the server's error message.
                            if ("1".equalsIgnoreCase(ticket.result) && ticket.data != null) {
                                ticketResp = ticket;
                                refreshTicketCount();

                                // After a redemption, the new coupon is looked up by id in the
                                // fresh usable list. If it is there it becomes the selection; if
                                // not, the unused-coupon list opens instead.
                                if (usableCoupons != null && exchangedCoupon != null) {
                                    for (GetAllTicketResp.Data.UseList coupon : usableCoupons) {
                                        // Entries with a blank id on either side are skipped, so a
                                        // blank id never counts as a match.
                                        if (TextHelper.isBlank(coupon.id) ||
                                            TextHelper.isBlank(exchangedCoupon.id)) {
                                            continue;
                                        }

                                        if (coupon.id.equals(exchangedCoupon.id)) {
                                            selectedCoupon = exchangedCoupon;
                                            showSelectedCoupon(selectedCoupon);
                                            exchangedCoupon = null;
                                            // Returns before the callback; exchangedCoupon is
                                            // cleared so later reloads do not select it again.
                                            return;
                                        }
                                    }

                                    // 兑换的券不在可用列表中
                                    openCouponList(1);
                                }
                            } else {
                                showShortToast(ticket.errorMsg);
                            }
                            if (callback != null) {
                                callback.onResult(ticket);
                            }
                        },
                        (Throwable throwable) -> {
                            // Network failures are only logged; the counts keep their previous
                            // values.
                            AppLog.logException("", throwable);
                        })
        );
    }

    /**
     * Usable coupons from the last response that refreshTicketCount applied.
     */
    List<GetAllTicketResp.Data.UseList> usableCoupons;
    // 上次优惠券接口返回值
    GetAllTicketResp ticketResp;

    /**
     * 刷新优惠券信息
     */
    private void refreshTicketCount() {
        // Applies ticketResp only while needRefresh is set. For example, usable "2" and unusable
        // "3" show an arrow, make the row clickable, and show 2 of 5 in orange. Two "0" counts
        // hide the arrow, block the row, and show grey zeros. The counts must be decimal integer
        // strings, or Integer.parseInt throws.
        if (ticketResp != null) {
            if (needRefresh) {
                useArchLayout.setClickable(false);
                investTicketTextLayout.setVisibility(View.VISIBLE);
                selectCouponInfoText.setVisibility(View.GONE);
                usableCoupons = ticketResp.data.uselist;
                usableTicketCount = Integer.parseInt(ticketResp.data.usetotalCount);

                // 能使用的优惠券总数已用和未用总和为0则隐藏箭头，不能点击
                boolean hasCoupon = !"0".equalsIgnoreCase(ticketResp.data.usetotalCount)
                    || !"0".equalsIgnoreCase(ticketResp.data.nousetotalCount);
                arrowImage.setVisibility(hasCoupon ? View.VISIBLE : View.INVISIBLE);
                useArchLayout.setClickable(hasCoupon);

                // 总优惠券
                int totalCount = Integer.parseInt(ticketResp.data.usetotalCount) + Integer.parseInt(ticketResp.data.nousetotalCount);
                if (totalCount > 0) {
                    usedTotalCountText.setTextColor(Color.parseColor("#fe6f06"));
                    usedTotalCountText.setText("" + ticketResp.data.usetotalCount);
                    totalCountText.setTextColor(Color.parseColor("#fe6f06"));
                    totalCountText.setText("" + totalCount);
                } else {
                    usedTotalCountText.setTextColor(this.getResources().getColor(R.color.invester_record_text));
                    usedTotalCountText.setText("0");
                    totalCountText.setTextColor(this.getResources().getColor(R.color.invester_record_text));
                    totalCountText.setText("0");
                }
            }
        } else {
            // With no response yet, both counts show a grey zero.
            usedTotalCountText.setTextColor(this.getResources().getColor(R.color.invester_record_text));
            usedTotalCountText.setText("0");
            totalCountText.setTextColor(this.getResources().getColor(R.color.invester_record_text));
            totalCountText.setText("0");
        }
        // Cleared even when nothing was applied, so only a new text edit or a redemption re-arms
        // the refresh.
        needRefresh = false;
    }

    /**
     * Sends the code typed in the dialog to the server. On success it clears the field, keeps the
     * returned coupon in exchangedCoupon and reloads coupons. On rejection it shakes the field and
     * shows the server's message.
     */
    private void exchangeTicket(ExchangeTicketDialog dialogView) {
        ExchangeTicketReq paramsReq = new ExchangeTicketReq();
        paramsReq.userId = app.getUserId();
        paramsReq.ticketNumber = dialogView.ticketEdit.getText().toString().trim();

        EventTracker.logDebug("InvestActivity", "请求兑换：" + paramsReq.ticketNumber);
        ToastUtils.showLoading(InvestActivity.this);

        addSubscription(
                ReactiveApiClient
                        .getService()
                        .updateCouponTicketOwner(RequestBuilder.build(paramsReq, "couponTicket/updateCouponTicketUsername.mxd"))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((ExchangeTicketResp result) -> {
                                ToastUtils.dismissLoading();
                                // The outer result reports the call and data.result reports the
                                // redemption. An outer "0" or missing data only dismisses the
                                // loading indicator.
                                if (!"0".equalsIgnoreCase(result.result) && result.data != null) {
                                    if ("1".equalsIgnoreCase(result.data.result)) {
                                        dialogView.showSuccess(null);
                                        dialogView.ticketEdit.setText("");

                                        exchangedCoupon = result.data.couponTicketlist;
                                        EventTracker.logDebug("InvestActivity", "兑换成功");
                                        // Has to be set before loadCoupons, because otherwise
                                        // refreshTicketCount would skip updating usableCoupons and
                                        // the lookup of the new coupon would search the old list.
                                        needRefresh = true;
                                        loadCoupons(null);
                                    } else {
                                        dialogView.ticketEdit.startAnimation(AnimationUtils.loadAnimation(InvestActivity.this, R.anim.shake_x));
                                        dialogView.ticketEdit.setText("");
                                        dialogView.errorView.setVisibility(View.VISIBLE);
                                        dialogView.errorView.setText(result.data.msg);
                                   }
                                }
                            },
                            (Throwable throwable) -> {
                                ToastUtils.dismissLoading();
                                showNoNetWorkToast();
                            }
                        )
        );
    }

    /**
     * Starts three independent requests; their responses can arrive in any order.
     */
    @Override
    public void loadData() {
        loadAccount();
        loadInvestNotice();
        loadCouponSwitch();
    }

    /**
     * Both the call result and data.result must be "1" to show the coupon row and the exchange
     * button; anything else hides both.
     */
    private void loadCouponSwitch() {
        CoponCanUsedReq paramsReq = new CoponCanUsedReq();
        paramsReq.userId = app.getUserId();

        addSubscription(
                ReactiveApiClient
                        .getService()
                        .couponCanUsed(RequestBuilder.build(paramsReq, "couponSwitch/couponCanUsed.mxd"))
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (CoponCanUsedResp result) -> {
                                    if ("1".equals(result.result) && "1".equals(result.data.result)) {
                                        useArchLayout.setVisibility(View.VISIBLE);
                                        exchangeTicketButton.setVisibility(View.VISIBLE);
                                    } else {
                                        useArchLayout.setVisibility(View.GONE);
                                        exchangeTicketButton.setVisibility(View.GONE);
                                    }
                                },
                                (Throwable throwable) -> {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                }
                        )
        );
    }

    /**
     * Copies the loan's terms from the launching Intent, which must carry extras. A missing key
     * reads as 0 or null through the Bundle defaults.
     */
    public void loadArguments() {
        extras = getIntent().getExtras();

        borrowType = extras.getString("borrowType");

        realBorrowType = extras.getInt("realBorrowType");

        borrowId = extras.getInt("borrowId");

        annualRate = extras.getDouble("annualRate");

        loanAmount = extras.getDouble("amount");

        investedAccount  = extras.getDouble("investAccount");

        loanPeriodType = extras.getInt("loanPeriodType");

        repaymentType = extras.getInt("repaymentType");

        loanPeriod = extras.getInt("loanPeriod");

        multipleAmount = extras.getInt("multipleAmount");

        isSpecialBorrow = extras.getInt("isSpecialBorrow");

        investAmount = extras.getDouble("investAmount");

        initAmount = extras.getInt("initAmount");

        factorFlag = extras.getInt("factorFlag");

        // When "borrow" is absent, borrowFlag keeps its current value, which is 0 on the first
        // call.
        borrowFlag = extras.getInt("borrow", borrowFlag);

        // 可投金额
        canInvestMoneyText.setText("" + NumberUtil.scaleValue(loanAmount - investedAccount, 2));
        // 填入投资金额
        inputMoneyEdit.setText(formatAmount(investAmount));
        // Requests income for the prefilled amount right away, before any user edit.
        refreshIncome(inputMoneyEdit.getText().toString().trim());
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.logDebug("InvestActivity", "进入投资页面");
        if (firstResume) {
            firstResume = false;
        }

        // onExit is the only callback here that loads account, notice and coupon-switch data, and
        // it sets passwordForm to 2. onEnter and onError close the screen.
        AuthUtil.check(this, new LifecycleCallback() {
            @Override public void onAttach() {
                super.onAttach();
                passwordForm = 1;
            }

            @Override public void onEnter() {
                InvestActivity.this.finish();
            }

            @Override public void onExit() {
                passwordForm = 2;
                InvestActivity.this.loadData();
            }

            @Override public void onError() {
                InvestActivity.this.finish();
            }
        });
    }

    /**
     * 刷新收益信息
     */
    private void refreshIncome(String inputMoney) {
        if (TextHelper.isBlank(inputMoney)) {
            inputMoney = "0";
        }

        RespectIncomeReq paramsReq = new RespectIncomeReq();
        paramsReq.amount = inputMoney;
        paramsReq.annuRate = annualRate;
        paramsReq.month = loanPeriod;
        paramsReq.repaymentType = repaymentType;
        paramsReq.loanPeriodType = loanPeriodType;
        paramsReq.productType = 0;
        incomeMoneyText.setText("计算中...");

        addSubscription(
            ReactiveApiClient
                .getService()
                .getRespectIncome(RequestBuilder.build(paramsReq, "invest/getRespectIncome.mxd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((GetRespectIncomeResp resp) -> {
                    // Exactly 0.0 shows as "0元" and other values show with two decimals. A failed
                    // call or a result other than "1" leaves the computing placeholder in place.
                    if (resp != null && resp.result.equalsIgnoreCase("1")) {
                        if (0.0 == resp.data) {
                            incomeMoneyText.setText("0元");
                        } else {
                            incomeMoneyText.setText(NumberUtil.scaleValue(resp.data, 2) + "元");
                        }
                    }
                },
                (Throwable throwable) -> {
                }
            )
        );
    }

    /**
     * Shows a loading indicator and fetches the user's account. The rounded balance is stored for
     * validation and shown next to a refreshed remaining amount.
     */
    private void loadAccount() {
        FindAccountReq paramsReq = new FindAccountReq();
        paramsReq.userId = app.getUserId();

        ToastUtils.showLoading(InvestActivity.this);

        addSubscription(
            ReactiveApiClient
                .getService()
                .findAccount(RequestBuilder.build(paramsReq, "account/findAccount.mxd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((FindAccountResp resp) -> {
                        ToastUtils.dismissLoading();
                        if (resp != null && resp.data != null) {
                            // Stores the same two-decimal value that is displayed, so validation
                            // compares against what the user sees.
                            enableInvestAmount = NumberUtil.scaleValue(resp.data.enableInvestAmount, 2).doubleValue();
                            availableMoneyText.setText("" + NumberUtil.scaleValue(resp.data.enableInvestAmount, 2));
                            canInvestMoneyText.setText("" + NumberUtil.scaleValue(loanAmount - investedAccount, 2));
                        }
                    },
                    (Throwable throwable) -> {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }
                )
        );
    }

    /**
     * Fetches the bottom notice. A blank message hides only the text view; a non-blank one shows
     * the layout, the text and the image from imgUrl.
     */
    private void loadInvestNotice() {
        addSubscription(
            ReactiveApiClient
                .getService()
                .findInvestNoticeConf(RequestBuilder.build(new FindInvestNoticeConfReq(), "borrowApp/findInvestNoticeConf.mxd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((FindInvestNoticeConfResp result) -> {
                        if ("1".equals(result.result)) {
                            if (TextHelper.isBlank(result.data.investMsg)) {
                                bottomHintText.setVisibility(View.GONE);
                            } else {
                                bottomHintLayout.setVisibility(View.VISIBLE);
                                bottomHintText.setText(result.data.investMsg);
                                AppContext.getImageLoader().displayImage(result.data.imgUrl, bottomHintImage);
                            }
                        }
                    },
                    (Throwable throwable) -> {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }
                )
        );
    }

    /**
     * Returns true only when every check passes. Branches are tried in order, the first failing
     * one shows its message, and any failure returns false. An amount that cannot be parsed reads
     * as -1 and falls into the not-positive branch.
     */
    protected boolean validateInvest() {
        String inputMoney = inputMoneyEdit.getText().toString().trim();
        double inputMoneyD = NumberUtil.toDoubleOrDefault(inputMoneyEdit.getText(), -1);
        // Remainder of the amount over the required step, used only when borrowFlag is 4.
        double multIt = inputMoneyD % multipleAmount; // 投金额和增幅的余数
        double couponAmount = 0; // 选中优惠券的面额
        // 校验 标可投金额
        double canInvestAmount = NumberUtil.scaleValue(loanAmount - investedAccount, 2).doubleValue();
        boolean validateFlag = false;

        if (TextHelper.isBlank(inputMoney)) {
            if (factorFlag == 5) {
                showShortToast("认购金额不能为空");
            } else {
                showShortToast("请输入投资金额");
            }
        } else if (inputMoneyD <= 0) {
            showShortToast("购买金额不能小于零元");
        } else {
            // Only a cash coupon (type "1") adds its face value to the total; a rate coupon adds
            // nothing.
            if (selectedCoupon != null && "1".equals(selectedCoupon.type)) {
                couponAmount = Double.valueOf(selectedCoupon.amount);
            }
            // Compared exactly against the two-decimal remaining amount. Example: remaining 2500
            // with input 2400 and a 100 cash coupon fills the loan, so only the balance is checked
            // and the minimum, decimal and step rules are skipped.
            if (canInvestAmount == inputMoneyD + couponAmount) {
                AppLog.logDebug("投资金额正好可以满标 后边判断不校验");
                validateFlag = checkBalance(inputMoneyD);
            } else if (canInvestAmount < initAmount && canInvestAmount > inputMoneyD + couponAmount) { // 剩余可投金额小于起投金额时须一次投完
                if (borrowFlag == 4) {
                    showShortToast("请将剩余金额一次性全部认购");
                } else {
                    showShortToast("请将剩余金额一次性全部投完");
                }
            } else if (!BankCardUtils.isInteger(inputMoney) && !TextHelper.isBlank(borrowType)) { // 金额不能为小数
                showShortToast("购买金额不能为小数");
            }
            else if ((inputMoneyD + couponAmount) > canInvestAmount) {
                String msgStr = "";
                if (couponAmount > 0) {
                    if (borrowFlag == 4) {
                        msgStr = "用券后总认购金额大于剩余金额";
                    } else {
                        msgStr = "用券后总投资金额大于剩余金额";
                    }
                } else {
                    msgStr = "投资金额大于可投金额";
                }
                showShortToast(msgStr);
            } else if (inputMoneyD < initAmount) {
                showShortToast("起投金额为" + (int)initAmount + "元哦~");
            } else if (borrowFlag == 4 && multIt != 0) { // 需为递增金额的整数倍
                ToastUtils.showShortToast(InvestActivity.this, "请输入" + multipleAmount + "元的整数倍哦~");
            } else if (enableInvestAmount < inputMoneyD) {
                DialogUtils.showDialogSimple(InvestActivity.this, "可用余额不足，请先充值！", "立即充值", true, new DialogUtils.ButtonListener() {
                                @Override public void onPositiveClick(Dialog dialog, View view) {
                                    startActivity(RechargeManageActivity.class);
                                }
                            }
                );
            } else {
                validateFlag = true;
            }
        }
        return validateFlag;
    }

    /**
     * Used only in the fill-the-loan branch. It returns false and offers recharge when the balance
     * is below the amount.
     */
    private boolean checkBalance(double amount) {
        boolean checkFlag = true;
        if (enableInvestAmount < amount) {
            checkFlag = false;
            DialogUtils.showDialogSimple(InvestActivity.this, "可用余额不足，请先充值！", "立即充值", true,
                            new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View view) {
                                    startActivity(RechargeManageActivity.class);
                                }
                            }
            );
        }

        return checkFlag;
    }

    /**
     * Switches on the resultCode the child screen returns, so codes 1 to 3 mean the same thing
     * whichever screen sends them, and those codes expect a non-null data Intent. Code 1 selects
     * the returned coupon, code 2 updates the counts only when no coupon is selected, and code 3
     * updates the counts and clears the selection.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1: {
                selectedCoupon = (GetAllTicketResp.Data.UseList) data.getSerializableExtra("selectCoupons");
                useArchLayout.setClickable(true); // 选中之后设置可以选择点击
                showSelectedCoupon(selectedCoupon);

                break;
            }
            case 2: {
                if (selectedCoupon == null) {
                    applyCouponResult(data);
                }
            }
            break;
            case 3: {
                applyCouponResult(data);
                selectedCoupon = null;

                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows the counts row and applies the counts the coupon screen returned, using the same rules
     * as refreshTicketCount. Nothing is applied when usetotalCount is missing.
     */
    private void applyCouponResult(Intent data) {
        investTicketTextLayout.setVisibility(View.VISIBLE);
        selectCouponInfoText.setVisibility(View.GONE);
        String usedTotalCount = data.getStringExtra("usetotalCount");
        String noUsedTotalCount = data.getStringExtra("nousetotalCount");
        if (usedTotalCount != null) {
            arrowImage.setVisibility(("0".equalsIgnoreCase(usedTotalCount) && "0"
                    .equalsIgnoreCase(noUsedTotalCount)) ? View.INVISIBLE : View.VISIBLE);
            useArchLayout.setClickable(!("0".equalsIgnoreCase(usedTotalCount) && "0"
                    .equalsIgnoreCase(noUsedTotalCount)) ? true : false);

            // 总优惠券
            int totalCount = Integer.parseInt(usedTotalCount) + Integer.parseInt(noUsedTotalCount);
            if (totalCount > 0) {
                usedTotalCountText.setTextColor(Color.parseColor("#fe6f06"));
                usedTotalCountText.setText("" + usedTotalCount);
                totalCountText.setTextColor(Color.parseColor("#fe6f06"));
                totalCountText.setText("" + totalCount);
            } else {
                usedTotalCountText.setTextColor(this.getResources().getColor(R.color.invester_record_text));
                usedTotalCountText.setText("0");
                totalCountText.setTextColor(this.getResources().getColor(R.color.invester_record_text));
                totalCountText.setText("0");
            }
        }
    }

    /**
     * 重置收益
     */
    private void resetIncomeText() {
        incomeMoneyText.setText("--元");
    }

    /***************************用券*************************************************/
    /**
     * 解析和展示已选择的优惠券信息
     * @param selectedCoupon 选中优惠券
     */
    private void showSelectedCoupon(GetAllTicketResp.Data.UseList selectedCoupon) {
        // 选择这后这里显示不同样式
        investTicketTextLayout.setVisibility(View.GONE);
        selectCouponInfoText.setVisibility(View.VISIBLE);

        // The layouts are already swapped at this point, so a null coupon still hides the counts
        // row and leaves the info text unchanged.
        if (selectedCoupon == null) {
            return;
        }
        // Example: a cash coupon with amount "50" reads "50元现金券", and a rate coupon with amount
        // "0.01" reads "1%加息券", because the percent pattern multiplies by 100.
        if ("1".equals(selectedCoupon.type)) { // 现金券
            couponTypeDesc = decimalFormat.format(Double.valueOf(selectedCoupon.amount));
            decimalFormat.applyPattern("##.##");
            selectCouponInfoText.setText(decimalFormat.format(Double.valueOf(selectedCoupon.amount)) + "元" + "现金券");
        } else { // 加息券
            couponTypeDesc = "";
            decimalFormat.applyPattern("##.##%");
            selectCouponInfoText.setText(decimalFormat.format(Double.valueOf(selectedCoupon.amount)) + "加息券");
        }
    }

    /**
     * Shared by showSelectedCoupon, which changes its pattern on each call.
     */
    DecimalFormat decimalFormat = new DecimalFormat();

    @Override
    @OnClick({R.id.iv_topbar_left, R.id.iv_help, R.id.rl_use_arch, R.id.bt_exchange_ticket, 2131558864, R.id.tv_leruleone, R.id.tv_leruletwo})
    public void onClick(View v) {
        // Dispatches the clicks bound through the annotation above.
        switch (v.getId()) {
            case R.id.iv_help: {
                 ToastUtils.showShortToast(InvestActivity.this, "您的收益以实际到账为准");
                break;
            }

            case R.id.rl_use_arch: { // 进入选择券的页面
                EventTracker.logDebug("InvestActivity", "点击进入选择券界面");
                openCouponList(0);
                break;
            }

            case R.id.bt_exchange_ticket: { // 兑换优惠券
                EventTracker.logDebug("InvestActivity", "点击使用兑换码");
                // The button's listener is replaced each time the dialog opens. A blank code only
                // shows a toast and sends no request.
                exchangeDialog.showInput();
                exchangeDialog.exchangeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String ticketNumber = exchangeDialog.ticketEdit.getText().toString().trim();
                        if (TextHelper.isBlank(ticketNumber)) {
                            showShortToast("请输入兑换码！");
                        } else {
                            exchangeTicket(exchangeDialog);
                        }
                    }
                });

                break;
            }
            case R.id.iv_topbar_left:
                finish();

                break;

            case R.id.tv_leruleone:
                // The values "30" and "33" are the only ones openAgreementPage maps to a URL.
                openAgreementPage("30");

                break;
            case R.id.tv_leruletwo:
                openAgreementPage("33");

                break;

            default:
                break;
        }
    }

    /**
     * Opens the confirm dialog with the amount, rate, term and coupon details. Its positive button
     * goes to the password screen and its negative button to the coupon list.
     */
    private void confirmInvest() {
        EventTracker.logDebug("InvestActivity", "点击投资按钮");

        notePointUmeng("bx_03_04_03_01");
        String str = inputMoneyEdit.getText().toString().trim();

        // The annual rate formatted as a percentage for the dialog.
        String preIncome = NumberUtil.formatPercentSmart(annualRate);

        // True while the coupon row is visible, which follows the coupon switch.
        boolean hasCoupons = useArchLayout.getVisibility() == View.VISIBLE ? true : false;
        // The coupon branch needs a selected coupon with a non-empty amount and a loaded coupon
        // response.
        if (selectedCoupon != null && !"".equals(selectedCoupon.amount) && ticketResp != null &&
                !"".equals(ticketResp.data.usetotalCount)) {
            DialogUtils.showInvestDialog(
                    InvestActivity.this, str, preIncome, loanPeriod, loanPeriodType, repaymentType,
                    selectedCoupon.amount, selectedCoupon.type, ticketResp.data.usetotalCount, hasCoupons,
                    new DialogUtils.ButtonListener() {

                @Override public void onPositiveClick(Dialog dialog, View view) {
                    EventTracker.logDebug("InvestActivity", "选择否，直接投资");
                    startInvestPassword();
                }

                @Override public void onNegativeClick(Dialog dialog, View view) {
                    EventTracker.logDebug("InvestActivity", "选择是，跳转到选择券界面");
                    openCouponList(0);
                }
            });
        } else { // 没有选中优惠券
            // 优惠券列表尚未加载成功时按0张处理
            String usableCount = ticketResp != null ? ticketResp.data.usetotalCount : "0";
            DialogUtils.showInvestDialog(
                    InvestActivity.this, str, preIncome, loanPeriod, loanPeriodType, repaymentType,
                    "", "", usableCount, hasCoupons,
                    new DialogUtils.ButtonListener() {
                        @Override public void onPositiveClick(Dialog dialog, View view) {
                            EventTracker.logDebug("InvestActivity", "选择否，直接投资");
                            startInvestPassword();
                        }

                        @Override public void onNegativeClick(Dialog dialog, View view) {
                            EventTracker.logDebug("InvestActivity", "选择是，跳转到选择券界面");
                            openCouponList(0);
                        }
                    });
        }
    }

    /**
     * Builds the invest request from the amount, loan id and optional coupon, shows a loading
     * indicator and starts InvestPwdActivity with request code 1.
     */
    private void startInvestPassword() {
        String str = inputMoneyEdit.getText().toString().trim();

        InvestSeptadTicketReq paramsReq = new InvestSeptadTicketReq();
        paramsReq.userId = app.getUserId();
        paramsReq.borrowId = "" + borrowId;

        // A ticketId is sent only when a coupon is selected.
        if (selectedCoupon != null) {
            paramsReq.ticketId = selectedCoupon.id;
        }

        paramsReq.isEncode = 2;
        paramsReq.amount = str;
        paramsReq.ref = AppContext.getInstance().getRefCode();
        paramsReq.type = "3";
        paramsReq.clientType = "4";
        paramsReq.promation = AppContext.getInstance().getRefCode();
        paramsReq.source = "2";

        ToastUtils.showLoading(this);

        EventTracker.logDebug("InvestActivity", "投资请求主要参数：" + paramsReq);

        Intent intent = new Intent(this, InvestPwdActivity.class);
        intent.putExtra("passwordForm", passwordForm);
        intent.putExtra("investReq", paramsReq);
        intent.putExtra("borrowType", borrowType);
        intent.putExtra("borrowId", borrowId);

        startActivityForResult(intent, 1);
    }

    /**
     * Opens the spendable-coupons screen for selectorType 0 or the unused-coupons screen for 1. A
     * pending refresh is started but not awaited, so the screen opens with the current amount
     * text.
     */
    private void openCouponList(int selectorType) {
        if (needRefresh) {
            loadCoupons(null);
            refreshIncome(inputMoneyEdit.getText().toString().trim());
        }
        String investMoneyStr = inputMoneyEdit.getText().toString().trim();

        Intent intent = new Intent(this,
            (selectorType == 0) ? SelectSpendableCouponsActivity.class : SelectUnusedCouponsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", selectorType);
        bundle.putString("borrowId", "" + borrowId);
        bundle.putString("inputMoney", investMoneyStr);
        bundle.putInt("isSpecialBorrow", isSpecialBorrow);
        if (selectedCoupon != null) {
            bundle.putString("selectCouponsId", selectedCoupon.id);
        }

        // 兑换的券
        if (exchangedCoupon != null) {
            bundle.putString("exchangeTicketId", exchangedCoupon.id);
        }

        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Fetches configured links and opens the one matching typeSign in WebViewActivity. Any other
     * typeSign opens it with an empty bundle, and a failed call shows the no-network toast.
     */
    public void openAgreementPage(String typeSign) {
        SettingH5UrlReq req = new SettingH5UrlReq();
        req.typeSign = typeSign;
        addSubscription(
                ReactiveApiClient
                        .getService()
                        .findAppConfLink(RequestBuilder.build(req, "borrowApp/findAppConfLink.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                // The handler is registered as a raw Action1, so the response
                                // arrives as Object and is cast here.
                                handleResult((SettingH5UrlResp) o);
                            }

                            public void handleResult(SettingH5UrlResp data) {
                                Bundle bundle = new Bundle();
                                if ("30".equals(typeSign)) {
                                    bundle.putSerializable("data", new WebViewData(data.data.jjsSubscriptionAgreementUrl));
                                } else if ("33".equals(typeSign)) {
                                    bundle.putSerializable("data", new WebViewData(data.data.jjsRiskWarning2Url));
                                }

                                startActivity(WebViewActivity.class, bundle);
                            }
                        }, new Action1() {
                            @Override
                            public void call(Object object) {
                                showNoNetWorkToast();
                            }
                        })
        );
    }

}
