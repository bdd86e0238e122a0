/*
 * Shows one investment project, loads its figures from one of two endpoints chosen by borrow type,
 * and walks the user from entering an amount through server checks to the investment screen.
 * loadData picks the endpoint. The matching handler copies the response into fields, sets the
 * invest button and the countdown, then calls refreshDetailViews, which rebuilds the amount ruler,
 * the text watcher and the progress wave from those fields. The amount box and the ruler feed each
 * other, and each edit schedules a delayed expected-income request through incomeHandler. Pressing
 * invest runs a status check, then either the deposit-account path or the real-name path, and each
 * ends in a risk popup before the next screen opens. Dragging up at the bottom of the scroll view
 * slides in the project detail tabs, and onRetry slides them back out.
 */
package com.telrenex.app.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.TextHelper;
import com.app.mobile.base.util.TimeFormatter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jakewharton.rxbinding.view.RxView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AuthInfoReq;
import com.telrenex.app.beans.request.CheckBorrowSetStatusReq;
import com.telrenex.app.beans.request.CheckBorrowStatusReq;
import com.telrenex.app.beans.request.DebtCessionSingingReq;
import com.telrenex.app.beans.request.FindBorrowInfoReq;
import com.telrenex.app.beans.request.RespectIncomeReq;
import com.telrenex.app.beans.request.WorryFreeFinanceDetailReq;
import com.telrenex.app.beans.response.AuthInfoResp;
import com.telrenex.app.beans.response.CheckBorrowSetStatusResp;
import com.telrenex.app.beans.response.CheckBorrowStatusResp;
import com.telrenex.app.beans.response.DebtCessionSingingResp;
import com.telrenex.app.beans.response.FindBorrowInfoResp;
import com.telrenex.app.beans.response.WorryfreeFinanceDetailResp;
import com.telrenex.app.fragment.FinanceBorrowerInfoFragment;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.ScreenUtils;
import com.telrenex.app.view.AlignedTextView;
import com.telrenex.app.view.RulerWheel;
import com.telrenex.app.view.WaveProgressAnimator;
import com.telrenex.app.view.WaveView;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.deposit.activity.InvestDepositActivity;
import com.telrenex.deposit.activity.JxBoundCardActivity;
import com.telrenex.deposit.activity.JxPwdAuthActivity;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.activity.LoginActivity;
import com.telrenex.reactive.utils.RiskPopup;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the pull-to-refresh listener, so a pull from the top reloads everything through
 * loadData. Also acts as the borrower-info fragment callback, whose onRetry collapses the detail
 * panel that expandDetail opened.
 */
public class BidDetailActivity extends BaseMXActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>, FinanceBorrowerInfoFragment.ActivityCallback {

    // 参数
    private String projectTitle;
    /**
     * Read from the intent with -1 as the default. It is sent as borrowId to the single-project
     * endpoints and as borrowSetId to the borrow-set endpoints.
     */
    private int borrowId;
    /**
     * Read once from the intent and not reassigned in this class. Values 1 and 3 route to the
     * borrow-set detail request and check, and every other value routes to the single-project
     * ones. The value also picks the toolbar title, the input type and several labels.
     */
    private int borrowType;
    /**
     * Passed unchanged into requests and bundles. In checkDepositPrerequisites any value other
     * than the empty string, null included, makes the debt-cession signing check apply.
     */
    private String depositoryId;
    private int status;
    /**
     * Minimum amount per investment. It is the start amount of the ruler and the lower bound for
     * showing the typed amount in the highlight colour.
     */
    private int initAmount;
    /**
     * Step that subscription amounts must be a multiple of; it appears only in the hint texts for
     * type 4 and factorFlag 5.
     */
    private int multipleAmount;
    private String endTime;
    /**
     * Timestamp string parsed with Long.valueOf in refreshDetailViews. Borrow-set responses store
     * their end time here rather than in endTime.
     */
    private String endTimeCg;
    private long investStartTime;
    private String borrowTypeName;
    private String isOpenedAccount = "";
    private String isOnCard = "";
    private String isTransPwd;
    private int bondTransSignStatus;
    /**
     * Kept as a string. "1" sends the invest flow to the deposit-account check instead of the
     * real-name check. handleFinanceDetail always sets it to "0", and requestIncome turns it into
     * the product type.
     */
    private String depositoryFlag;
    /**
     * Whole percent from the server; initProgressWave turns 37 into a wave level of 0.37 and the
     * label "37%".
     */
    private int investPercent;
    /**
     * Set together with borrowStatus by either status check, just before they decide whether the
     * invest flow continues.
     */
    private int investFlag;
    private int borrowStatus;
    /**
     * Set from a string that may be blank, in which case it becomes 0. A value of 1 shows the
     * period in days; any other value shows it in months.
     */
    private int loanPeriodType;
    private int repaymentType;
    private double annualRate;
    private int loanPeriod;
    /**
     * Starts at 99999 and is replaced by the integer part of totalAmount on every successful load.
     * The largest amount accepted from the keyboard is the larger of maxAmount times 1.5 and 6000.
     */
    private int maxAmount = 99999;
    private int factorFlag;
    /**
     * Total size of the project. Together with investedAmount it gives the remaining amount, which
     * caps the invest bundle and decides the amount colour.
     */
    private double totalAmount;
    // 已投资金额
    private double investedAmount;
    private double itselfRate;
    private int additionalRate;
    /**
     * Shown next to the yield as "+value%" only when rateType is "1".
     */
    private String floatRate;
    private double basicRate;
    private String rateType;
    private String loanUserRole;
    private String loanUserId;

    /**
     * Set only when the intent carries new_borrow_flag; otherwise it stays 0.
     */
    public int newBorrowFlag;

    @ViewInject(R.id.textView35)
    public TextView tvAmountLabel;

    @ViewInject(R.id.tv_money)
    public TextView tvStartAmountLabel;

    @ViewInject(R.id.textView29)
    public TextView tvPeriodLabel;

    @ViewInject(R.id.tv_touziqixian)
    public TextView tvInvestPeriod;

    @ViewInject(R.id.tv_floatRate)
    public TextView tvFloatRate;

    @ViewInject(R.id.tv_want_buy)
    public TextView tvSubscribeTitle;

    @ViewInject(R.id.tv_touzi)
    public TextView tvSubscribeHint;

    @ViewInject(R.id.tv_yuqishouyi)
    public TextView tvYieldLabel;

    @ViewInject(R.id.textView26)
    public TextView tvPeriodUnit;

    /**
     * Stays null until the first successful load calls loadDetailFragment, and expandDetail
     * refuses to open the panel while it is null.
     */
    BidDetailTabs detailFragmentHolder;

    @ViewInject(R.id.tv_biaoprogress)
    public TextView tvProgress;

    @ViewInject(R.id.tv_ketou_money)
    public TextView tvAvailableAmount;

    @ViewInject(R.id.tv_zong_money)
    public TextView tvTotalAmount;

    @ViewInject(R.id.tv_yuer_time)
    public TextView tvRemainTime;

    @ViewInject(R.id.tv_hour)
    public TextView tvHour;

    @ViewInject(R.id.tv_minute)
    public TextView tvMinute;

    @ViewInject(R.id.tv_second)
    public TextView tvSecond;

    @ViewInject(R.id.rl_yure_time)
    public RelativeLayout rlCountdown;

    @ViewInject(R.id.curValue2_tv)
    public EditText etAmount;

    @ViewInject(R.id.view5)
    public WaveView waveView;

    @ViewInject(R.id.ruler_view2)
    public RulerWheel rulerWheel;

    @ViewInject(R.id.shouyi_money)
    public TextView tvIncome;

    @ViewInject(R.id.tv_project_name)
    public TextView tvProjectName;

    @ViewInject(R.id.tv_touzi_money)
    public TextView tvInvestMoney;

    @ViewInject(R.id.tv_end_time)
    public TextView tvEndTime;

    @ViewInject(R.id.tv_begin_time)
    public TextView tvBeginTime;

    @ViewInject(R.id.tv_huan_way)
    public TextView tvRepayWay;

    @ViewInject(R.id.bt_invest)
    public Button btnInvest;

    @ViewInject(R.id.scrollView2)
    public PullToRefreshScrollView pullScrollView;

    @ViewInject(R.id.rel_1)
    public RelativeLayout investBlockLayout;

    @ViewInject(R.id.tv_title_end_time)
    public AlignedTextView tvTitleEndTime;

    @ViewInject(R.id.rl_content)
    public RelativeLayout rlContent;

    @ViewInject(R.id.finance_info)
    private RelativeLayout financeInfoLayout;

    @ViewInject(R.id.project_info)
    private View projectInfoView;

    @ViewInject(R.id.ll_yuji_field)
    private LinearLayout yujiFieldLayout;

    @ViewInject(R.id.top_line)
    private View topLineView;

    /**
     * Recreated by initProgressWave on every refresh. It is paused in onPause, restarted in later
     * onResume calls and cancelled in onDestroy.
     */
    private WaveProgressAnimator waveAnimator;

    private int waveBaseColor = Color.parseColor("#ffffff");
    private int countdownTextColor = Color.parseColor("#ffe8c0");
    /**
     * Number of waves passed to the wave view, with the base colour and the current countdown text
     * colour.
     */
    private int waveCount = 10;

    /**
     * Spacing of the ruler entries. Typed amounts are also floored to a multiple of this before
     * they select a ruler entry.
     */
    private int amountStep = 100;
    /**
     * Cleared when the ruler or a reload writes the amount, and set again by the text watcher as
     * soon as it handles a change.
     */
    private boolean userInputMode = true;
    /**
     * Lets onResume skip the reload on the first resume and reload only on later returns to this
     * screen.
     */
    private boolean firstResume = true;

    private boolean inProjectDetail = false;

    /**
     * Kept so the next initAmountInput call can detach it. Without that, every refresh would add
     * another watcher to the same box.
     */
    private TextWatcher amountWatcher;

    // 债权转让界面
    private static final int REQUEST_DEBTCESS = 1;

    /**
     * Milliseconds left until investing opens. The server timestamp is stored here and
     * countdownRunnable takes 1000 off it on each tick.
     */
    private long countdownMillis = 0;
    Handler countdownHandler = new Handler();
    /**
     * Only message 2 does anything. It asks for the expected income of whatever the amount box
     * holds when the message arrives, so delayed sends pick up the latest text.
     */
    Handler incomeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    // 刷新收益
                    requestIncome(etAmount.getText().toString().trim());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Public flag that onRetry resets when the detail panel closes.
     */
    public boolean detailShowing = false;

    // 预热倒计时
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownMillis = countdownMillis - 1000;
            // Hours include whole days, so the display can exceed 24. For example, 90,061,000 ms
            // becomes 90,060,000 after the tick: one day gives 24, the remaining 3,660,000 gives
            // 1, so the fields show 25, 01 and 00.
            int hour = (int) (countdownMillis / 86400000L) * 24 + (int) (countdownMillis % 86400000L / 3600000L);
            if (hour == 0) {
                tvHour.setText("00");
            } else if (hour < 10) {
                tvHour.setText("0" + hour);
            } else {
                tvHour.setText("" + hour);
            }
            int minute = (int) (countdownMillis % 3600000L / 60000L);
            if (minute == 0) {
                tvMinute.setText("00");
            } else if (minute < 10) {
                tvMinute.setText("0" + minute);
            } else {
                tvMinute.setText("" + minute);
            }
            int second = (int) (countdownMillis % 60000L / 1000L);
            if (second == 0) {
                tvSecond.setText("00");
            } else if (second < 10) {
                tvSecond.setText("0" + second);
            } else {
                tvSecond.setText("" + second);
            }
            // The runnable reposts itself while time remains, so there is only one chain of ticks.
            // The handlers remove any pending tick before they start a new chain.
            if (countdownMillis > 0) {
                countdownHandler.postDelayed(this, 1000);
            } else {
                // At zero the button is enabled with the open-state background and label. The
                // countdown block gives way to the remaining-time text, and the colours return to
                // their non-preheat values.
                btnInvest.setEnabled(true);
                btnInvest.setText("立即抢投");
                btnInvest.setBackgroundResource(R.drawable.bt_invest_selector);
                countdownTextColor = Color.parseColor("#ffe8c0");
                tvAvailableAmount.setTextColor(getResources().getColor(R.color.tv_text));
                tvTitleEndTime.setText("预计结束时间");
                rlCountdown.setVisibility(View.GONE);
                tvRemainTime.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public int setLayoutResId() {
        return R.layout.bid_details_activity;
    }

    @Override
    public void initView() {
        // Must run first, because borrowType from the intent decides the toolbar and the
        // visibility of the next block.
        readIntentArgs();

        // Types 3, 5 and 1 hide this field block; all other types show it.
        if (borrowType == 3 || borrowType == 5 ||  borrowType == 1) {
            yujiFieldLayout.setVisibility(View.GONE);
        } else {
            yujiFieldLayout.setVisibility(View.VISIBLE);
        }

        // Places the cursor after any text already in the box, so typing appends.
        etAmount.setSelection(etAmount.getText().toString().trim().length());
        NumberUtil.limitDecimalInput(etAmount);
        // The button stays disabled until a detail response decides its state.
        btnInvest.setEnabled(false);
        // 注册监听
        pullScrollView.setOnRefreshListener(this);
        pullScrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        pullScrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");// 刷新时
        pullScrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");// 下来达到一定距离时，显示的提示
        pullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // 仅下拉刷新

        rlContent.setFocusable(true);
        rlContent.setFocusableInTouchMode(true);
        // Tapping the content area moves focus onto it, which takes focus from the amount box and
        // fires the focus-loss clamp in initAmountInput. Returning false lets the touch continue
        // as usual.
        rlContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rlContent.requestFocus();
                return false;
            }
        });

        // Installs the bottom-drag gesture that opens the detail panel.
        setupPullDownGesture();
    }

    // 初始化液滴
    private void initProgressWave() {
        double progressLevel = investPercent / 10;
        waveView.setWaveStyle(waveCount, waveBaseColor, countdownTextColor);
        // The level is a fraction, so investPercent 37 gives 0.37. The animator starts at once and
        // is replaced on every refresh.
        waveAnimator = new WaveProgressAnimator(waveView, investPercent * 0.01f);
        tvProgress.setText(investPercent + "%");
        waveView.setWaveColors(Color.parseColor("#ffd48b"), Color.parseColor("#ffaf29"));
        waveAnimator.start();
    }

    // 初始化金额输入框等相关设置
    private void initAmountInput() {
        // Values offered by the ruler, built as strings in steps of amountStep starting from 0.
        List<String> datas = new ArrayList<>();

        if (borrowType == 3) {
            // Type 3 offers exactly 0 up to totalAmount. With 10000, for example, that is 101
            // entries from 0 to 10000.
            for (int i = 0; i <= totalAmount; i = i + amountStep) {
                datas.add(i + "");
            }
        } else {
            // Other types go up to 1.5 times the integer part of the total, but at least 6000. A
            // total of 10000 gives entries 0 to 15000, and a total of 2000 gives 3000, which is
            // raised to 6000, so entries 0 to 6000.
            double result = (int) totalAmount * 1.5;

            for (int i = 0; i <= (result >= 6000 ? result : 6000); i = i + amountStep) {
                datas.add(i + "");
            }
        }

        // Type 4 and factorFlag 5 use subscription wording for the labels and put the ruler into
        // buy mode 1.
        if (borrowType == 4 || factorFlag == 5) {
            tvSubscribeTitle.setText("我要认购");
            tvAmountLabel.setText("可认购金额 / 总金额(元)");
            tvStartAmountLabel.setText("起购金额");
            tvPeriodLabel.setText("项目期限");
            tvTitleEndTime.setText("项目结束时间");
            rulerWheel.setBuyMode(1);
        }

        // 设置初值
        rulerWheel.setData(datas);
        // Data must be set before the start amount, so the ruler has its entries when it positions
        // itself.
        rulerWheel.setStartAmount(initAmount);
        rulerWheel.setDataModel(1);

        // Type 4 hints at the required multiple, for example "输入100的整数倍"; all other types show a
        // generic prompt. Both hints use 13 sp text.
        if (borrowType == 4) {
            SpannableString SpanHintOne = new SpannableString("输入" + multipleAmount + "的整数倍");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
            SpanHintOne.setSpan(ass, 0, SpanHintOne.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            etAmount.setHint(new SpannedString(SpanHintOne));
        } else {
            SpannableString SpanHintTwo = new SpannableString("请输入金额");
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
            SpanHintTwo.setSpan(ass, 0, SpanHintTwo.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            etAmount.setHint(new SpannedString(SpanHintTwo));
        }

        // 监听焦点
        addSubscription(RxView
                .focusChanges(etAmount)
                .subscribe(aBoolean -> {
                    // The keyboard is hidden on every focus change, gain or loss. The clamp below
                    // runs only on loss.
                    hideSoftInput(etAmount);
                    if (!aBoolean) {
                        String laterString = etAmount.getText().toString().trim();
                        if (!laterString.isEmpty()) {
                            // On leaving the box, an amount above the larger of 1.5 times
                            // maxAmount and 6000 is replaced by the ruler's current value. With
                            // maxAmount 10000 the cap is 15000, so 20000 reverts to the ruler
                            // value.
                            if (Double.valueOf(laterString) > ((maxAmount * 1.5) >= 6000 ? (maxAmount * 1.5) : 6000)) {
                                etAmount.setText(String.valueOf(rulerWheel.getValue()));
                            }
                        }
                    }
                }));

        // Ruler movement writes its value into the amount box, which runs the text watcher. The
        // watcher then selects the same ruler entry, so the two stay in step.
        rulerWheel.setScrollingListener(new RulerWheel.ScrollingListener<String>() {
            @Override
            public void onValueChanged(RulerWheel view, String oldValue, String newValue) {
                // Marks the change as coming from the ruler before the setText call below runs the
                // watcher.
                userInputMode = false;
                etAmount.setText("" + newValue);
                // The highlight colour is used only when the value is at least initAmount and no
                // more than the remaining amount. Anything else is shown in grey.
                if (Integer.valueOf(newValue) >= initAmount && (totalAmount - investedAmount) >= Integer.valueOf(newValue)) {
                    etAmount.setTextColor(Color.parseColor("#fe6f06"));
                }else{
                    etAmount.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void onScrollStarted(RulerWheel view) {
            }

            @Override
            public void onScrollStopped(RulerWheel view) {
            }
        });

        // Removes the watcher from the previous refresh before a new one is attached.
        if (amountWatcher != null) {
            etAmount.removeTextChangedListener(amountWatcher);
        }
        etAmount.addTextChangedListener(amountWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text ending in "." is skipped, so "12." can be finished as "12.5" without the
                // ruler snapping. Empty text passes this test but stops at the non-empty check
                // below.
                if (TextHelper.isBlank(s) || !s.toString().endsWith(".")) {
                    userInputMode = true;
                    String textString = etAmount.getText().toString().trim();
                    etAmount.setSelection(textString.length());

                    // Drops any pending income message. An income request therefore goes out only
                    // when the text has stayed unchanged for 500 ms, apart from edits that end in
                    // "." and so skip this removal.
                    incomeHandler.removeCallbacksAndMessages(null);

                    if (!"".equals(textString)) {
                        String str = s + "";
                        if (userInputMode) {
                            // An amount above the cap jumps the ruler to its last entry instead of
                            // selecting a value it doesn't contain.
                            if (Double.valueOf(str) > ((maxAmount * 1.5) >= 6000 ? (maxAmount * 1.5) : 6000)) {
                                rulerWheel.setSelectedValue(datas.get(datas.size() - 1));
                            } else {
                                // Decimals are dropped, then the value is floored to the step. For
                                // example, "1234.5" becomes "1234", the remainder is 34, and the
                                // ruler selects 1200 while the box keeps 1234.5.
                                if (str.indexOf(".") != -1) {
                                    str = str.substring(0, str.indexOf("."));
                                }

                                int remainder = Integer.valueOf(str) % amountStep;

                                rulerWheel.setSelectedValue("" + (Integer.parseInt(str) - remainder));
                                if (TextHelper.isBlank(textString)) {
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that isn't a number becomes -1, which always fails the range test and shows
                // grey.
                double value = NumberUtil.toDoubleOrDefault(etAmount.getText(), -1);

                // Same range rule as the ruler listener. With a remaining amount of 5000 and a
                // minimum of 100, the value 50 is grey, 3000 is highlighted and 6000 is grey.
                if (((totalAmount - investedAmount) >= value) &&
                        value >= initAmount) {
                    etAmount.setTextColor(Color.parseColor("#fe6f06"));
                } else {
                    etAmount.setTextColor(Color.parseColor("#999999"));
                }
                // Queues the income request 500 ms later. The next edit's onTextChanged cancels
                // it, so fast typing sends a single request.
                incomeHandler.sendEmptyMessageDelayed(2, 500);
            }
        });
    }

    // 获取 Intent 相关参数
    public void readIntentArgs() {
        // Both ids default to -1 when the extra is missing. The type then falls to the generic
        // title and the single-project endpoint.
        borrowId = getIntent().getIntExtra("borrowId", -1);
        borrowType = getIntent().getIntExtra("borrowType", -1);
        depositoryId = getIntent().getStringExtra("depositoryId");
        // The flag is read only when the extra is present; otherwise the field keeps 0.
        if (getIntent().hasExtra("new_borrow_flag")) {
            newBorrowFlag = getIntent().getIntExtra("new_borrow_flag", 0);
        }
        applyTitleByType(borrowType);
        // Records a tracking event that carries only the project id.
        Map<String, String> data = new HashMap<String, String>();
        data.put("borrow_id", borrowId + "");
        EventTracker.trackEvent(data);
    }

    // 根据项目类型设置 toolbar
    public void applyTitleByType(int borrowType) {
        // Each known type gets its own title, and anything else gets the generic investment title.
        // Every branch turns on network listening and uses the same toolbar colour.
        if (borrowType == 1) {
            setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("新手标详情")
                    .setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        } else if (borrowType == 2) {
            setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("优选标详情")
                    .setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        } else if (borrowType == 3) {
            setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("VIP详情")
                    .setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        } else if (borrowType == 4) {
            setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("乐无忧详情")
                    .setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        } else if (borrowType == 5) {
            setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("优+系列详情")
                    .setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        } else {
            setDefaultAccountCenterStyleTopBar().setIsListenNetwork(true).setTitleMiddleText("投资详情")
                    .setTopbarBackgroundColor(Color.parseColor("#2876D9"));
        }
    }

    // 项目详情数据
    public void requestBorrowInfo() {
        // The ids are sent as strings, so a null depositoryId is sent as the text "null".
        FindBorrowInfoReq req = new FindBorrowInfoReq();
        req.borrowId = borrowId + "";
        req.depositoryId = depositoryId + "";
        // The loading indicator is cleared by handleBorrowInfo on success and by the error branch
        // below.
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findBorrowInfo(RequestBuilder.build(req, "borrow/findBorrowInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(findBorrowInfoResp -> {
                    handleBorrowInfo(findBorrowInfoResp);
                }, throwable -> {
                    // Failures also end the pull-to-refresh state, so the header doesn't stay in
                    // its loading position.
                    ToastUtils.dismissLoading();
                    pullScrollView.onRefreshComplete();
                    showNoNetWorkToast();
                }));
    }

    // 处理项目详情数据
    private void handleBorrowInfo(FindBorrowInfoResp response) {
        // The indicator and the refresh header are cleared before any checks, so they close even
        // when the response is unusable.
        ToastUtils.dismissLoading();
        pullScrollView.onRefreshComplete();
        if (response != null) {
            // Only result "1", in any case, is applied. Other results leave every field and view
            // as it was.
            if (response.result.equalsIgnoreCase("1")) {
                projectTitle = response.data.title;
                status = response.data.status;
                repaymentType = response.data.repaymentType;
                annualRate = response.data.annualRate;
                loanPeriod = response.data.loanPeriod;
                totalAmount = response.data.amount;
                initAmount = response.data.initAmount;
                endTime = response.data.endTime;
                endTimeCg = response.data.endTimecg;
                itselfRate = response.data.itselfRate;
                additionalRate = response.data.additionalRate;
                investStartTime = response.data.investStartTime;
                borrowTypeName = response.data.borrowType;
                multipleAmount = response.data.multipleAmount;
                investedAmount = response.data.investAccount;
                investPercent = response.data.investPercentInt;
                depositoryFlag = String.valueOf(response.data.depositoryFlag);
                loanPeriodType = TextHelper.isBlank(response.data.loanPeriodType) ? 0 : Integer.parseInt(response.data.loanPeriodType);
                loanUserRole = response.data.loanUserRole;
                loanUserId = response.data.userId;
                // The keyboard cap follows the integer part of the total, replacing the starting
                // value of 99999.
                maxAmount = (int) totalAmount;
                factorFlag = response.data.factorFlag;
                floatRate = response.data.floatRate;
                basicRate = response.data.basicRate;
                rateType = response.data.rateType;
                // factorFlag 5 shows the subscribe label right away. The status branches below may
                // set it again.
                if (factorFlag == 5) {
                    btnInvest.setText("立即认购");
                }
                // 是否预热 是否设置了投资开始时间
                if ("1".equals(response.data.isYuRe) && (Long.valueOf(response.data.investStartTimeStamp) > 0)) {
                    btnInvest.setBackgroundColor(getResources().getColor(R.color.text4_b_home));
                    btnInvest.setText("敬请期待");
                    btnInvest.setEnabled(false);
                    tvTitleEndTime.setText("预计结束时间");
                    countdownTextColor = Color.parseColor("#55d1ff");
                    tvAvailableAmount.setTextColor(getResources().getColor(R.color.black));
                    tvRemainTime.setVisibility(View.GONE);
                    rlCountdown.setVisibility(View.VISIBLE);
                    investBlockLayout.setVisibility(View.VISIBLE);
                    // 倒计时定时器
                    countdownHandler.removeCallbacks(countdownRunnable);
                    // Any pending tick is removed first, so repeated refreshes don't run two
                    // countdowns. countdownMillis is assigned after the post, but the tick runs on
                    // the same main-thread handler a second later, so it reads the new value.
                    countdownHandler.postDelayed(countdownRunnable, 1000);
                    countdownMillis = Long.valueOf(response.data.investStartTimeStamp);
                } else {
                    // Outside preheat, the countdown block is hidden and the colours are reset, in
                    // case an earlier load had shown preheat.
                    rlCountdown.setVisibility(View.GONE);
                    tvRemainTime.setVisibility(View.VISIBLE);
                    countdownTextColor = Color.parseColor("#ffe8c0");
                    tvAvailableAmount.setTextColor(getResources().getColor(R.color.tv_text));
                    // 已满标
                    if (response.data.status == 6) {
                        // Closed states turn off both clickable and enabled, so the button ignores
                        // taps.
                        btnInvest.setClickable(false);
                        btnInvest.setEnabled(false);
                        btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                        if (borrowType != 4 && (factorFlag != 5)) {
                            btnInvest.setText("已满标");
                        } else {
                            btnInvest.setText("已募满");
                        }
                        tvTitleEndTime.setText("项目结束时间");
                    } else if (response.data.status == 4) {
                        // 流标
                        btnInvest.setClickable(false);
                        btnInvest.setEnabled(false);
                        btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                        if (borrowType != 4 && (factorFlag != 5)) {
                            btnInvest.setText("已流标");
                        } else {
                            btnInvest.setText("募集失败");
                        }
                        tvTitleEndTime.setText("项目结束时间");
                    } else if (response.data.status == 7) {
                        // 还款中
                        btnInvest.setClickable(false);
                        btnInvest.setEnabled(false);
                        btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                        btnInvest.setText("还款中");
                        tvTitleEndTime.setText("项目结束时间");
                    } else if (response.data.status == 9) {
                        // 完成
                        btnInvest.setClickable(false);
                        btnInvest.setEnabled(false);
                        btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                        btnInvest.setText("已完成");
                        tvTitleEndTime.setText("项目结束时间");
                    } else {
                        // Any status not listed above counts as open. The invest block is shown,
                        // and the label depends on whether type 4 or factorFlag 5 uses
                        // subscription wording.
                        btnInvest.setEnabled(true);
                        btnInvest.setBackgroundResource(R.drawable.bt_invest_selector);
                        tvTitleEndTime.setText("预计结束时间");
                        investBlockLayout.setVisibility(View.VISIBLE);
                        if (borrowType != 4 && (factorFlag != 5)) {
                            btnInvest.setText("立即抢投");
                        } else {
                            btnInvest.setText("立即认购");
                        }
                    }
                }

                // The unit is set after the button state and depends only on the parsed
                // loanPeriodType.
                if (loanPeriodType == 1) {
                    tvPeriodUnit.setText("天");
                } else {
                    tvPeriodUnit.setText("个月");
                }

                factorFlag = response.data.factorFlag;

                // Cleared before the views are rebuilt, because the rebuild writes to the amount
                // box.
                userInputMode = false;

                // refreshDetailViews reads every field assigned above, so it has to follow them.
                // It also rebuilds the amount input and the wave.
                refreshDetailViews();

                buildInvestBundle();

                loadDetailFragment();
                // Asks for the income of the current amount at once instead of waiting for the 500
                // ms delay.
                incomeHandler.sendEmptyMessage(2);
            }
        }
    }

    // 项目集详情
    public void requestFinanceDetail() {
        ToastUtils.showLoading(this);
        WorryFreeFinanceDetailReq req = new WorryFreeFinanceDetailReq();
        // The borrow-set endpoint takes the same id as a set id.
        req.borrowSetId = borrowId;
        addSubscription(ReactiveApiClient.getService().findBorrowSetInfo(RequestBuilder.build(req, "appBorrowSet/findBorrowSetInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(worryfreeFinanceDetailResp -> {
                    handleFinanceDetail(worryfreeFinanceDetailResp);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    pullScrollView.onRefreshComplete();
                    // Shows the exception text as a toast before the no-network toast.
                    showShortToast(throwable + "");
                    showNoNetWorkToast();
                }));
    }

    // 处理项目集详情数据
    private void handleFinanceDetail(WorryfreeFinanceDetailResp response) {
        ToastUtils.dismissLoading();
        pullScrollView.onRefreshComplete();
        if (response != null) {
            // Unlike the single-project handler, this comparison is case-sensitive.
            if (response.result.equals("1")) {
                if (response.data != null) {
                    projectTitle = response.data.borrowSetName;
                    repaymentType = response.data.repaymentType;
                    annualRate = response.data.annualRate;
                    loanPeriod = response.data.loanPeriod;
                    totalAmount = response.data.planAmount;
                    initAmount = (int) response.data.minAmount;
                    endTimeCg = response.data.endTime;
                    investStartTime = response.data.startTime;
                    investedAmount = response.data.investedAmount;
                    investPercent = response.data.investPercentInt;
                    // Borrow sets always take the real-name path after the status check, and
                    // requestIncome sends product type 0 for them.
                    depositoryFlag = "0";
                    maxAmount = (int) totalAmount;
                    floatRate = response.data.floatRate;
                    basicRate = response.data.basicRate;
                    rateType = response.data.rateType;

                    // A start timestamp of 0 means no countdown and the status decides the button.
                    // Any other value starts the preheat countdown from that value.
                    if (0 == Long.valueOf(response.data.startTimeStamp)) {
                        rlCountdown.setVisibility(View.GONE);
                        tvRemainTime.setVisibility(View.VISIBLE);
                        countdownTextColor = Color.parseColor("#ffe8c0");
                        tvAvailableAmount.setTextColor(getResources().getColor(R.color.tv_text));
                        // 已满标
                        if (response.data.status == 6) {
                            btnInvest.setClickable(false);
                            btnInvest.setEnabled(false);
                            btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                            btnInvest.setText("已满标");
                            tvTitleEndTime.setText("项目结束时间");
                        } else if (response.data.status == 4) {
                            // 流标
                            btnInvest.setClickable(false);
                            btnInvest.setEnabled(false);
                            btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                            btnInvest.setText("已流标");
                            tvTitleEndTime.setText("项目结束时间");
                        } else if (response.data.status == 7) {
                            // 还款中
                            btnInvest.setClickable(false);
                            btnInvest.setEnabled(false);
                            btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                            btnInvest.setText("还款中");
                            tvTitleEndTime.setText("项目结束时间");
                        } else if (response.data.status == 9) {
                            // 完成
                            btnInvest.setClickable(false);
                            btnInvest.setEnabled(false);
                            btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                            btnInvest.setText("已完成");
                            tvTitleEndTime.setText("项目结束时间");
                        } else {
                            btnInvest.setEnabled(true);
                            btnInvest.setBackgroundResource(R.drawable.bt_invest_selector);
                            tvTitleEndTime.setText("预计结束时间");
                            investBlockLayout.setVisibility(View.VISIBLE);
                            btnInvest.setText("立即抢投");
                        }
                    } else {
                        btnInvest.setBackgroundColor(getResources().getColor(R.color.text4_b_home));
                        btnInvest.setText("敬请期待");
                        btnInvest.setEnabled(false);
                        tvTitleEndTime.setText("预计结束时间");
                        countdownTextColor = Color.parseColor("#55d1ff");
                        tvAvailableAmount.setTextColor(getResources().getColor(R.color.black));
                        tvRemainTime.setVisibility(View.GONE);
                        rlCountdown.setVisibility(View.VISIBLE);
                        investBlockLayout.setVisibility(View.VISIBLE);
                        // 倒计时定时器
                        countdownHandler.removeCallbacks(countdownRunnable);
                        countdownHandler.postDelayed(countdownRunnable, 1000);
                        countdownMillis = Long.valueOf(response.data.startTimeStamp);
                    }
                }

                // These steps run whenever result is "1", even if data was null, and then display
                // whatever the fields already held.
                userInputMode = false;

                refreshDetailViews();

                buildInvestBundle();

                loadDetailFragment();
                incomeHandler.sendEmptyMessage(2);
            }
        }
    }

    // 普通标点击立即投资按钮后检查
    public void checkBorrowStatus() {
        // Used for every type except 1 and 3; its handler decides whether the invest flow
        // continues.
        ToastUtils.showLoading(this);
        CheckBorrowStatusReq req = new CheckBorrowStatusReq();
        req.borrowId = borrowId;
        req.depositoryId = depositoryId;
        addSubscription(ReactiveApiClient.getService().checkBorrowStatus(RequestBuilder.build(req, "borrow/checkBorrowStatus.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkBorrowStatusResp -> {
                    handleBorrowStatus(checkBorrowStatusResp);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    // 普通标点击立即投资按钮后检查的回调
    private void handleBorrowStatus(CheckBorrowStatusResp checkBorrowStatusResp) {
        ToastUtils.dismissLoading();
        if (checkBorrowStatusResp != null) {
            if (checkBorrowStatusResp.result.equals("1")) {
                if (checkBorrowStatusResp.data != null) {
                    // Both values are kept in fields, although only this method reads them.
                    investFlag = checkBorrowStatusResp.data.investFlag;
                    borrowStatus = checkBorrowStatusResp.data.status;

                    // Flag 1 continues: deposit projects check the deposit account, and others
                    // check real-name status. Flag 0 explains why investing is closed. Any other
                    // flag does nothing.
                    if (investFlag == 1) {
                        if ("1".equals(depositoryFlag)) {
                            requestDepositAccount();
                        } else {
                            requestAuthInfo();
                        }
                    } else if (investFlag == 0) {
                        String message = null;
                        // The wording depends on whether type 4 or factorFlag 5 uses subscription
                        // terms.
                        if (borrowType == 4 || (factorFlag == 5)) {
                            message = "抱歉，此项目募集失败了";
                        } else {
                            message = "抱歉，此项目流标了";
                        }
                        if (borrowStatus == 4) {
                            // Status 4 shows a two-button dialog. The positive action leaves the
                            // screen and the negative one stays and locks the button. A flag of 0
                            // with any status other than 4 or 6 shows nothing.
                            DialogUtils.showDialogWithButtons(BidDetailActivity.this, message, "知道了", "查看其它项目", new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View btn) {
                                    dialog.dismiss();
                                    // The result code passed back is the borrow type itself.
                                    setResult(Integer.valueOf(borrowType));
                                    finish();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog, View btn) {
                                    super.onNegativeClick(dialog, btn);
                                    dialog.dismiss();
                                    //流标
                                    btnInvest.setClickable(false);
                                    // Staying on the screen updates the button to the closed state
                                    // without a reload.
                                    btnInvest.setEnabled(false);
                                    btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                                    if (borrowType != 4 && (factorFlag != 5)) {
                                        btnInvest.setText("已流标");
                                    } else {
                                        btnInvest.setText("募集失败");
                                    }
                                    countdownTextColor = Color.parseColor("#ffe8c0");
                                    tvAvailableAmount.setTextColor(getResources().getColor(R.color.tv_text));
                                    tvTitleEndTime.setText("项目结束时间");
                                }
                            });
                        } else if (borrowStatus == 6) {
                            // Status 6 uses the same two actions, with wording chosen by the same
                            // type and factorFlag rule.
                            DialogUtils.showDialogWithButtons(BidDetailActivity.this, borrowType != 4 && (factorFlag != 5) ? "手慢一步，已满标" : "手慢一步，已募满", "知道了", "查看其它项目", new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View btn) {
                                    dialog.dismiss();
                                    setResult(Integer.valueOf(borrowType));
                                    finish();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog, View btn) {
                                    super.onNegativeClick(dialog, btn);
                                    dialog.dismiss();
                                    //满标
                                    btnInvest.setClickable(false);
                                    btnInvest.setEnabled(false);
                                    btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                                    if (borrowType != 4 && (factorFlag != 5)) {
                                        btnInvest.setText("已满标");
                                    } else {
                                        btnInvest.setText("已募满");
                                    }
                                    countdownTextColor = Color.parseColor("#ffe8c0");
                                    tvAvailableAmount.setTextColor(getResources().getColor(R.color.tv_text));
                                    tvTitleEndTime.setText("项目结束时间");
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    // VIP、新手标点击立即投资按钮后检查
    public void checkBorrowSetStatus() {
        ToastUtils.showLoading(this);
        // Used for types 1 and 3 and checked against the borrow-set endpoint.
        CheckBorrowSetStatusReq req = new CheckBorrowSetStatusReq();
        req.borrowSetId = borrowId;
        addSubscription(ReactiveApiClient.getService().checkBorrowSetStatus(RequestBuilder.build(req, "appBorrowSet/checkBorrowSetStatus.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkBorrowSetStatusResp -> {
                    handleBorrowSetStatus(checkBorrowSetStatusResp);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    // VIP、新手标点击立即投资按钮后检查的回调
    private void handleBorrowSetStatus(CheckBorrowSetStatusResp response) {
        ToastUtils.dismissLoading();
        if (response != null) {
            if (response.result.equals("1")) {
                if (response.data != null) {
                    investFlag = response.data.investFlag;
                    borrowStatus = response.data.status;

                    // Same routing as handleBorrowStatus. Borrow sets always have depositoryFlag
                    // "0", so flag 1 leads to the real-name check.
                    if (investFlag == 1) {
                        if ("1".equals(depositoryFlag)) {
                            requestDepositAccount();
                        } else {
                            requestAuthInfo();
                        }
                    } else if (investFlag == 0) {
                        if (borrowStatus == 4) {
                            // Borrow sets always use the single-project wording, with no
                            // subscription variant.
                            DialogUtils.showDialogWithButtons(BidDetailActivity.this, "抱歉，此项目流标了", "知道了", "查看其它项目", new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View btn) {
                                    dialog.dismiss();
                                    setResult(Integer.valueOf(borrowType));
                                    finish();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog, View btn) {
                                    super.onNegativeClick(dialog, btn);
                                    dialog.dismiss();
                                    //流标
                                    btnInvest.setClickable(false);
                                    btnInvest.setEnabled(false);
                                    btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                                    btnInvest.setText("已流标");
                                    countdownTextColor = Color.parseColor("#ffe8c0");
                                    tvAvailableAmount.setTextColor(getResources().getColor(R.color.tv_text));
                                    tvTitleEndTime.setText("项目结束时间");
                                }
                            });
                        } else if (borrowStatus == 6) {
                            DialogUtils.showDialogWithButtons(BidDetailActivity.this, "手慢一步，已满标", "知道了", "查看其它项目", new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View btn) {
                                    dialog.dismiss();
                                    setResult(Integer.valueOf(borrowType));
                                    finish();
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog, View btn) {
                                    super.onNegativeClick(dialog, btn);
                                    dialog.dismiss();
                                    //满标
                                    btnInvest.setClickable(false);
                                    btnInvest.setEnabled(false);
                                    btnInvest.setBackgroundColor(getResources().getColor(R.color.btn_bg));
                                    btnInvest.setText("已满标");
                                    countdownTextColor = Color.parseColor("#ffe8c0");
                                    tvAvailableAmount.setTextColor(getResources().getColor(R.color.tv_text));
                                    tvTitleEndTime.setText("项目结束时间");
                                }
                            });
                        }else {
                            // Unlike the single-project check, any other closed status shows the
                            // server's message.
                            showShortToast(response.data.msg);
                        }
                    }
                }
            }
        }
    }

    // 预期收益
    private void requestIncome(String laterString) {
        // A blank amount is sent as "0", so the income view still gets a value.
        String amount = TextHelper.isBlank(laterString) ? "0" : laterString;
        RespectIncomeReq req = new RespectIncomeReq();
        req.amount = amount;
        req.annuRate = annualRate;
        req.month = loanPeriod;
        req.repaymentType = repaymentType;
        req.loanPeriodType = loanPeriodType;
        // A blank flag becomes product type 1; otherwise the flag is parsed, giving 0 for borrow
        // sets.
        req.productType = TextHelper.isBlank(depositoryFlag) ? 1 : Integer.valueOf(depositoryFlag);
        // The request is made on a new thread and the result is handled on the main thread. Errors
        // are swallowed, so the income view keeps its last value.
        addSubscription(ReactiveApiClient.getService().getRespectIncome(RequestBuilder.build(req, "invest/getRespectIncome.mxd"))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respectIncomeResp -> {
                    if (respectIncomeResp != null) {
                        if (respectIncomeResp.result.equalsIgnoreCase("1")) {
                            // An income of exactly 0 is shown as "0"; otherwise it is rounded to
                            // two decimals.
                            if (0 == respectIncomeResp.data) {
                                tvIncome.setText("0");
                            } else {
                                tvIncome.setText(NumberUtil.scaleValue(respectIncomeResp.data, 2) + "");
                            }
                        }
                    }
                }, throwable -> {}));
    }

    // 根据请求数据刷新视图
    private void refreshDetailViews() {
        // Fills the read-only views from the fields, then rebuilds the amount input and the wave,
        // which depend on the same fields.
        tvProjectName.setText(projectTitle);
        // The yield label shows basicRate converted to a percent with one decimal; NumberUtil does
        // the scaling.
        tvYieldLabel.setText(NumberUtil.formatOneDecimal(NumberUtil.toPercentDouble(basicRate)));
        if ("1".equalsIgnoreCase(rateType)) {
            tvFloatRate.setVisibility(View.VISIBLE);
            tvFloatRate.setText("+" + floatRate + "%");
        } else {
            tvFloatRate.setVisibility(View.GONE);
        }
        tvInvestPeriod.setText(loanPeriod + "");
        // Remaining amount is the total minus what has been invested, formatted by
        // formatRemainAmount.
        tvAvailableAmount.setText(formatRemainAmount(totalAmount - investedAmount));
        tvTotalAmount.setText("" + (int) totalAmount);
        tvInvestMoney.setText(initAmount + "元");
        // Types 3 and 1 read endTimeCg and skip only the empty string. Other types pick endTime
        // when depositoryFlag is "0" and endTimeCg otherwise, and skip blank values.
        if (borrowType == 3 || borrowType == 1) {
            if (!"".equals(endTimeCg)) {
                tvEndTime.setText(TimeFormatter.formatDateTimeSeconds(Long.valueOf(endTimeCg)));
            }
            tvSubscribeHint.setText("");
        } else {
            if ("0".equals(depositoryFlag)) {
                if (!TextHelper.isBlank(endTime)) {
                    tvEndTime.setText(TimeFormatter.formatDateTimeSeconds(Long.valueOf(endTime)));
                }
            } else {
                if (!TextHelper.isBlank(endTimeCg)) {
                    tvEndTime.setText(TimeFormatter.formatDateTimeSeconds(Long.valueOf(endTimeCg)));
                }
            }

            // The multiple hint appears only for subscription-style projects.
            if (borrowType == 4 || (factorFlag == 5)) {
                tvSubscribeHint.setText("(请以" + multipleAmount + "元整数倍认购)");
            } else {
                tvSubscribeHint.setText("");
            }
        }
        // The start time is a long already and is formatted to seconds.
        tvBeginTime.setText(TimeFormatter.formatDateTimeSeconds(Long.valueOf(investStartTime)));
        // Repayment types 0 to 3 map to their labels. Any other value leaves the previous text.
        if (repaymentType == 0) {
            tvRepayWay.setText("按月等额本息还款");
        } else if (repaymentType == 1) {
            tvRepayWay.setText("按月付息到期还本");
        } else if (repaymentType == 2) {
            tvRepayWay.setText("到期还本付息");
        } else if (repaymentType == 3) {
            tvRepayWay.setText("等额本金");
        }

        pullScrollView.onRefreshComplete();

        // The amount input must be rebuilt after the fields are set, because it sizes the ruler
        // from totalAmount.
        initAmountInput();

        initProgressWave();
    }

    /**
     * Whole amounts are shown without decimals and fractional ones with two. For example, 1500.0
     * shows "1500" and 1500.25 shows the two-decimal value. The fractional branch recomputes the
     * remainder from the fields rather than using the argument.
     */
    private String formatRemainAmount(double remainAmount) {
        double remainAmountMin = remainAmount;
        if ((remainAmountMin - (long) remainAmountMin) > 0) {
            return NumberUtil.scaleValue(totalAmount - investedAmount, 2) + "";
        } else {
            return (long) remainAmount + "";
        }
    }

    @Override
    public void loadData() {
        // Types 3 and 1 load borrow-set details and type 5 loads single-project details; all three
        // allow decimals. Every other type loads single-project details with whole numbers only.
        if (borrowType == 3) {
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            requestFinanceDetail();
        } else if (borrowType == 5) {
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            requestBorrowInfo();
        } else if (borrowType == 1) {
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            requestFinanceDetail();
        } else {
            etAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
            requestBorrowInfo();
        }
    }

    // 按钮点击事件
    @Override
    @OnClick({R.id.bt_invest})
    public void onClick(View view) {
        switch (view.getId()) {
            // 投资确认
            case R.id.bt_invest:
                NumberUtil.toDoubleOrDefault(etAmount.getText(), -1);
                notePointUmeng("bx_01_04_01_01");

                // Logged-out users go to login without any check. Logged-in users start the status
                // check that matches their type.
                if (!app.isLoggedIn()) {
                    startActivity(LoginActivity.class);
                } else {
                    if (borrowType == 3 || borrowType == 1) {
                        checkBorrowSetStatus();
                    } else {
                        checkBorrowStatus();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestDepositAccount() {
        // No loading indicator is shown, and a failure only shows the no-network toast.
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService().findAccountCartMsg(RequestBuilder.build(req, "app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(depositAccountInfoResp -> handleDepositAccount(depositAccountInfoResp),
                        throwable -> showNoNetWorkToast()));
    }

    // 存管账户信息请求返回
    private void handleDepositAccount(DepositAccountInfoResp response) {
        // Account flags update only when both result levels are "1"; otherwise the previous values
        // are checked again.
        if ((response != null) && "1".equalsIgnoreCase(response.result)) {
            if ((response.data != null) && "1".equalsIgnoreCase(response.data.result)) {
                AppConfig.userType = response.data.userType;
                isOpenedAccount = response.data.isOpenedAccount;
                isOnCard = response.data.isOnCard;
                isTransPwd = response.data.isTransPwd;
                bondTransSignStatus = response.data.bondTransSignStatus;
            }
        }
        // The risk popup and the next screen appear only when every prerequisite passes. Failures
        // show their own dialog inside the check.
        if (checkDepositPrerequisites()) {
            new RiskPopup().show(BidDetailActivity.this, false, () -> {
                // The bundle is built when the popup succeeds, so it carries the amount in the box
                // at that moment.
                startActivity(InvestDepositActivity.class, buildInvestBundle());
            }, () -> {
                showShortToast("查询评分失败");
            });
        }
    }

    // 配置 Bundle 投资参数
    @NonNull
    private Bundle buildInvestBundle() {
        // Collects everything the investment screens need from the loaded fields. It is called
        // again at launch so the values are current.
        Bundle b = new Bundle();
        b.putString("borrowType", borrowTypeName);
        b.putString("depositoryId", depositoryId);
        b.putInt("borrow", borrowType);
        b.putInt("realBorrowType", getIntent().getIntExtra("borrowType", -1));
        b.putInt("initAmount", initAmount);
        b.putInt("multipleAmount", multipleAmount);
        b.putInt("borrowId", borrowId);
        b.putDouble("annualRate", annualRate);
        b.putDouble("amount", totalAmount);
        b.putDouble("investAccount", investedAmount);
        b.putInt("loanPeriodType", loanPeriodType);
        b.putInt("repaymentType", repaymentType);
        b.putInt("loanPeriod", loanPeriod);
        b.putInt("factorFlag", factorFlag);
        b.putInt("status", status);
        // Types 3 and 1 are marked special; every other type is marked 0.
        if (borrowType == 3 || borrowType == 1) {
            b.putInt("isSpecialBorrow", 1);
        } else {
            b.putInt("isSpecialBorrow", 0);
        }
        b.putString("depositoryFlag", depositoryFlag);
        // A missing or unreadable amount becomes 0, and the amount is capped at the remainder.
        // With 800 remaining, a typed 1000 is sent as 800 and a typed 500 as 500.
        double value = NumberUtil.toDoubleOrDefault(etAmount.getText(), -1);
        value = value == -1 ? 0 : value;
        if (value > (totalAmount - investedAmount)) {
            b.putDouble("investAmount", totalAmount - investedAmount);
        } else {
            b.putDouble("investAmount", value);
        }

        return b;
    }

    // 检查存管账户状态，满足投资条件时返回 true
    private boolean checkDepositPrerequisites() {
        // Conditions are checked in order: account opened, card bound, transaction password set,
        // then debt-cession signing. Only the first one that fails shows its dialog.
        boolean result = false;

        if ("0".equalsIgnoreCase(isOpenedAccount)) {
            DialogUtils.showDialogSimple(BidDetailActivity.this, "请先进行开户", "立即开户", true, new DialogUtils.ButtonListener() {

                @Override
                public void onPositiveClick(Dialog dialog, View btn) {
                    startActivity(DepositAppRegistAuthActivity.class);
                }
            });
        } else if ("0".equalsIgnoreCase(isOnCard)) {
            DialogUtils.showDialogSimple(BidDetailActivity.this, "请先完成绑卡", "立即绑卡", true, new DialogUtils.ButtonListener() {

                @Override
                public void onPositiveClick(Dialog dialog, View btn) {
                    startActivity(JxBoundCardActivity.class);
                }
            });
        } else if ("0".equalsIgnoreCase(isTransPwd)) {
            DialogUtils.showDialogSimple(BidDetailActivity.this, "请先设置存管账户交易密码", "立即设置", true, new DialogUtils.ButtonListener() {

                @Override
                public void onPositiveClick(Dialog dialog, View btn) {
                    Bundle m = new Bundle();
                    m.putInt("source", 4);
                    startActivity(JxPwdAuthActivity.class, m);
                }
            });
        } else if (!"".equals(depositoryId) && bondTransSignStatus == 0) {
            // Reached only when the earlier checks pass. It applies when a depository id is
            // present and the signing status is 0.
            showDebtCessionDialog();
        } else {
            // Only the branch where every check passes returns true.
            result = true;
        }
        return result;
    }

    // 查询认证信息
    private void requestAuthInfo() {
        AuthInfoReq req = new AuthInfoReq();
        // Queries auth type "2" for the logged-in user.
        req.userId = app.getUserId();
        req.authTypeId = "2";
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findAuth(RequestBuilder.build(req, "auth/findAuth.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(authInfoResp -> {
                    handleAuthInfo(authInfoResp);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    // 查询认证信息回调处理
    private void handleAuthInfo(AuthInfoResp response) {
        ToastUtils.dismissLoading();
        // A response without data is ignored once the indicator is closed.
        if (response.data != null) {
            // Only status "9" may continue; any other status shows the real-name dialog.
            if ("9".equals(response.data.status)) {
                // The logged-in user can't invest in a project whose borrower id matches their
                // own.
                if (app.getUserId().equals(loanUserId)) {
                    showShortToast("不能投自已的标");
                } else {
                    //风险评分
                    new RiskPopup().show(BidDetailActivity.this, false, () -> {
                        ToastUtils.dismissLoading();
                        // The bundle is built after the risk popup succeeds, so it reflects the
                        // amount at that moment.
                        startActivity(InvestActivity.class, buildInvestBundle());
                    }, () -> {
                        ToastUtils.dismissLoading();
                        showShortToast("查询评分失败");
                    });
                }
            } else {
                DialogUtils.showRealNameDialog(context, false, new Class[0]);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only clears the flag. Later resumes restart the wave and reload the
        // data, so the figures are current after returning from another screen.
        if (!firstResume) {
            if (waveAnimator != null) {
                waveAnimator.start();
            }
            loadData();
        } else {
            firstResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wave is paused while the screen is hidden; the null check covers a pause before the
        // first load.
        if (waveAnimator != null) {
            waveAnimator.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending countdown ticks and income messages are removed, so none of them touch views
        // after the screen is destroyed.
        if (waveAnimator != null) {
            waveAnimator.cancel();
        }
        countdownHandler.removeCallbacks(countdownRunnable);
        incomeHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull from the top repeats the load for the current type.
        loadData();
    }

    private void setupPullDownGesture() {
        pullScrollView.getScrollView().setOnTouchListener(new View.OnTouchListener() {
            // Gesture state is kept across events. touchStartY and lastTouchY use 0 as "unset",
            // and the flags reset on every ACTION_UP.
            private float touchStartY;
            private float lastTouchY;
            boolean isDownAtBottom = false;
            boolean isPullAllowed = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ScrollView sv = pullScrollView.getScrollView();
                // Counts as the bottom when the scroll offset is within 20 dp of the end of the
                // content.
                boolean bottom = (sv.getChildAt(0).getHeight() - sv.getHeight() - ScreenUtils.dpToPx(AppContext.getContext(), 20)) <= sv.getScrollY();
                if (event.getAction() == MotionEvent.ACTION_DOWN && bottom) {
                    isDownAtBottom = true;
                    touchStartY = event.getRawY();
                }

                // Moves are tracked only when the view is scrolled fully to the end, not within
                // the 20 dp margin.
                if (event.getAction() == MotionEvent.ACTION_MOVE && (sv.getChildAt(0).getHeight() - sv.getHeight()) <= sv.getScrollY()) {
                    // The first move at the bottom starts from the press position.
                    if (lastTouchY == 0) {
                        lastTouchY = touchStartY;
                    }
                    // Any downward movement cancels the gesture for this touch. Upward movement is
                    // consumed, so the scroll view doesn't handle it.
                    if (event.getRawY() > lastTouchY) {
                        isPullAllowed = false;
                    } else {
                        lastTouchY = event.getRawY();
                        return true;
                    }
                    lastTouchY = event.getRawY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The panel opens only if the press began at the bottom, the finger never
                    // moved down, and it rose more than 100 dp. For example, if 100 dp is 300 px,
                    // a press at 1500 released at 1300 rises 200 px and doesn't open.
                    if (isDownAtBottom && isPullAllowed && touchStartY - event.getRawY() > ScreenUtils.dpToPx(AppContext.getContext(), 100)) {
                        expandDetail();
                        // Holds the scroll view at its end so the opened panel doesn't show a
                        // half-scrolled list.
                        sv.scrollTo(0, sv.getChildAt(0).getHeight() - sv.getHeight());
                        isPullAllowed = true;
                        isDownAtBottom = false;
                        lastTouchY = 0;
                        touchStartY = 0;
                        return true;
                    } else {

                        isPullAllowed = true;
                        isDownAtBottom = false;
                        lastTouchY = 0;
                        touchStartY = 0;
                    }
                }
                return false;
            }
        });
    }

    private void loadDetailFragment() {
        // The tab holder is created once and keeps this activity. Later loads only pass it fresh
        // arguments.
        if (detailFragmentHolder == null) {
            detailFragmentHolder = new BidDetailTabs(this);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("borrowId", borrowId);
        bundle.putString("depositoryFlag", depositoryFlag);
        bundle.putString("depositoryId", depositoryId);
        bundle.putInt("borrowType", borrowType);
        bundle.putInt("periods", loanPeriod);
        bundle.putInt("factorFlag", factorFlag);
        bundle.putInt("repaymentType", repaymentType);
        bundle.putString("loanUserRole", loanUserRole);
        // Arguments are passed on every load, so the tabs follow the latest depository flag,
        // period and repayment type.
        detailFragmentHolder.readArguments(bundle);
    }

    // 展开项目详情
    public void expandDetail() {
        // Before the first successful load there is nothing to show, so only a toast appears.
        if (detailFragmentHolder == null) {
            showLongToast("未获取到标详情内容，请稍后");
        } else {
            setIsListenNetwork(false);
            topLineView.setVisibility(View.VISIBLE);
            // Both panels slide by the screen height minus 48 dp, leaving room for the title bar.
            float transLen = ScreenUtils.getScreenHeight(AppContext.getContext()) - ScreenUtils.dpToPx(AppContext.getContext(), 48);
            TranslateAnimation upAnim = new TranslateAnimation(0, 0, 0, -transLen);
            upAnim.setDuration(600);
            TranslateAnimation downAnim = new TranslateAnimation(0, 0, transLen, 0);
            downAnim.setDuration(600);
            // The info panel is hidden and slides up as the detail panel slides in from below,
            // both over 600 ms.
            financeInfoLayout.setVisibility(View.GONE);
            financeInfoLayout.startAnimation(upAnim);
            projectInfoView.setVisibility(View.VISIBLE);
            projectInfoView.startAnimation(downAnim);
            upAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The pager is set up only when the slide ends, so the tabs are built after
                    // the panel reaches its place.
                    detailFragmentHolder.setupPager();
                }
            });
            // The title is reapplied for the type, then recoloured with a dark back arrow while
            // the bar colour animates over 600 ms.
            applyTitleByType(borrowType);
            setTitleMiddleTextColor(Color.parseColor("#333333")).setTitleLeftDrawable(R.drawable.back_dark_arrow);
            animateTitleBar(Color.parseColor("#2877DA"), Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void onRetry() {
        // Reverses expandDetail: the info panel slides back down into view, the detail panel
        // slides out, and the bar colour animates back.
        detailShowing = false;

        setIsListenNetwork(false);
        topLineView.setVisibility(View.GONE);
        float transLen = ScreenUtils.getScreenHeight(AppContext.getContext()) - ScreenUtils.dpToPx(AppContext.getContext(), 48);
        TranslateAnimation downAnim = new TranslateAnimation(0, 0, 0, transLen);
        downAnim.setDuration(600);
        TranslateAnimation upAnim = new TranslateAnimation(0, 0, -transLen, 0);
        upAnim.setDuration(600);
        financeInfoLayout.setVisibility(View.VISIBLE);
        financeInfoLayout.startAnimation(upAnim);
        projectInfoView.setVisibility(View.GONE);
        projectInfoView.startAnimation(downAnim);
        applyTitleByType(borrowType);
        animateTitleBar(Color.parseColor("#FFFFFF"), Color.parseColor("#2877DA"));
    }

    public void animateTitleBar(int startColor, int endColor) {
        // Each colour channel is interpolated separately and alpha is not carried, because
        // Color.rgb builds an opaque colour.
        final int startR = Color.red(startColor);
        final int startG = Color.green(startColor);
        final int startB = Color.blue(startColor);
        final int endR = Color.red(endColor);
        final int endG = Color.green(endColor);
        final int endB = Color.blue(endColor);
        final float deltaR = endR - startR;
        final float deltaG = endG - startG;
        final float deltaB = endB - startB;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(600);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float evaluator = (float) animation.getAnimatedValue();
                // Linear per channel and truncated. For a channel going from 40 to 255, a fraction
                // of 0.5 gives 40 + 215 × 0.5 = 147.5, which becomes 147.
                int nowR = (int) (startR + (deltaR * evaluator));
                int nowG = (int) (startG + (deltaG * evaluator));
                int nowB = (int) (startB + (deltaB * evaluator));
                int nowColor = Color.rgb(nowR, nowG, nowB);
                user_center_rl_title.setBackgroundColor(nowColor);
            }
        });
        valueAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Only a press outside the focused text box hides the keyboard. Every event is still
        // passed on, so the touch behaves as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                assert v != null;
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Only a focused EditText counts. A null or non-EditText focus returns false, so the
        // keyboard is left alone.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on the box's edge counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null window token skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager)
                    AppContext.getContext().getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showDebtCessionDialog() {
        // Only the positive action is handled, and it starts the signing request. Any other choice
        // just closes the dialog.
        DialogUtils.showDialogWithButtons(BidDetailActivity.this, "此标为债权转让标，请先开通自动债权转让签约功能后再出借", "取消", "立即开通", new DialogUtils.ButtonListener() {

            @Override
            public void onPositiveClick(Dialog dialog, View btn) {
                // 债权转让签约
                requestDebtCessionSign();
            }
        });
    }

    // --债权转让签约--begin--

    private void requestDebtCessionSign() {
        DebtCessionSingingReq req = new DebtCessionSingingReq();
        req.userId = app.getUserId();
        // The return address that DebtCessionSingingProtocolWebkitActivity waits for, as AccountInfoActivity sends it.
        req.retUrl = "lender.example";
        // Failures are only printed to the log; the user sees nothing.
        addSubscription(ReactiveApiClient.getService().packageJinDunDate(RequestBuilder.build(req, "assignmentAutoSign/packageJinDunDate.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(debtCessionSingingResp -> handleDebtCessionSign(debtCessionSingingResp),
                        throwable -> throwable.printStackTrace()));

    }

    private void handleDebtCessionSign(DebtCessionSingingResp response) {
        // Both result levels must succeed. A failed inner result shows a retry toast, and an outer
        // failure shows the server's error message.
        if ((response != null) && "1".equalsIgnoreCase(response.result)) {

            if (response.data != null) {
                if ("success".equalsIgnoreCase(response.data.result)) {
                    String url = response.data.TARGET_URL;

                    // A blank target address opens nothing and shows no message.
                    if (!TextHelper.isBlank(url)) {
                        Intent intent = new Intent(this, DebtCessionSingingProtocolWebkitActivity.class);
                        Bundle bundle = new Bundle();

                        //webView显示的url地址
                        WebViewData webViewData = new WebViewData(url);
                        bundle.putSerializable("data", webViewData);
                        bundle.putString("params", response.data.parameters);
                        intent.putExtras(bundle);
                        // The signing page opens for a result under REQUEST_DEBTCESS, carrying the
                        // address wrapped in WebViewData and the server's parameters.
                        startActivityForResult(intent, REQUEST_DEBTCESS);
                    }
                } else {
                    showLongToast("签约失败，请重试！");
                }
            }
        } else {
            showLongToast(response.errorMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Success is confirmed only for result code 21 with a signingProtocol extra that contains
        // a fixed marker substring. The request code is not checked.
        if (resultCode == 21 && intent.getExtras().getString("signingProtocol").contains("autobidauth/lender.example")) {
            showLongToast("您已签约成功，请继续投资！");
        }

        // The superclass call runs whether or not the success toast was shown.
        super.onActivityResult(requestCode, resultCode, intent);
    }

	// --债权转让签约--end--
}
