/*
 * Account center screen: it shows the user's total assets, income and balances for the main,
 * deposit and external accounts, along with the sign-in state and a coupon marker, and it routes
 * taps to other activities. Each loader sends one request through ReactiveApiClient and delivers
 * the result on the main thread to a handle method, which updates views and fields. refreshData
 * runs the main loaders in parallel and refreshBalance loads only the external balance. The
 * deposit status strings, the balance and the request flags are shared between the click handler
 * and the async handlers. Views must be injected before initViews runs.
 */
package com.telrenex.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.AccumulativeIncomeActivity;
import com.telrenex.app.activity.AddFriendActivity;
import com.telrenex.app.activity.AssetsListActivity;
import com.telrenex.app.activity.AvailableDetailActivity;
import com.telrenex.app.activity.FundActivity;
import com.telrenex.app.activity.MaintainBankCardActivity;
import com.telrenex.app.activity.MeTransferRecordActivity;
import com.telrenex.app.activity.MeTransferWebkitActivity;
import com.telrenex.app.activity.MyArchActivity;
import com.telrenex.app.activity.PhoneAuthActivity;
import com.telrenex.app.activity.RechargeManageActivity;
import com.telrenex.app.activity.ScoreAccountActivity;
import com.telrenex.app.activity.SettingActivity;
import com.telrenex.app.activity.TaskAndSignActivity;
import com.telrenex.app.activity.TransactionManagementActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.activity.WithdrawManageActivity;
import com.telrenex.app.activity.YesterdayIncomeActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AssetListReq;
import com.telrenex.app.beans.request.FindCouponCountReq;
import com.telrenex.app.beans.request.FindOnlyOneCardInfoReq;
import com.telrenex.app.beans.request.GetPhoneNumReq;
import com.telrenex.app.beans.request.GetUserTypeReq;
import com.telrenex.app.beans.request.GetWithdrawMsgReq;
import com.telrenex.app.beans.request.MeFinancialH5Req;
import com.telrenex.app.beans.request.MeFinancialInfoReq;
import com.telrenex.app.beans.request.RiskPopupReq;
import com.telrenex.app.beans.request.SingnInReq;
import com.telrenex.app.beans.response.AssetListResp;
import com.telrenex.app.beans.response.FindCouponCountResp;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.app.beans.response.GetPhoneNumResp;
import com.telrenex.app.beans.response.GetWithdrawMsgResp;
import com.telrenex.app.beans.response.MeFinancialH5Resp;
import com.telrenex.app.beans.response.MeFinancialInfoResp;
import com.telrenex.app.beans.response.SignInResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.IntentUtil;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.app.view.MagicTextView;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.deposit.activity.DepositRechargeManageActivity;
import com.telrenex.deposit.activity.DepositWithdrawManageActivity;
import com.telrenex.deposit.activity.JxBoundCardActivity;
import com.telrenex.deposit.activity.JxPwdAuthActivity;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.response.CheckRechargeStatusResp;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.activity.AppRegistActivity;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 账户中心界面
 */
public class MxdAccountCenterFragment extends BaseMinXinFragment implements PullToRefreshBase.OnRefreshListener {

    /**
     * Filled by handleMeBalance with the response's zjAmt, formatted as money.
     */
    @ViewInject(R.id.tv_zjzh_used_capital)
    private TextView zjzhUsedCapitalText;
    /**
     * Filled by handleMeBalance with the response's jxAmt, formatted as money.
     */
    @ViewInject(R.id.tv_bank_deposit_used_capital)
    private TextView bankDepositUsedCapitalText;
    // 平台入口
    @ViewInject(R.id.ll_account_item_mxd)
    private LinearLayout accountItemLayout;
    // 平台入口2
    @ViewInject(R.id.ll_content2)
    private LinearLayout contentLayout2;
    // 取现按钮
    @ViewInject(R.id.mxd_withdraw)
    private Button withdrawButton;
    // 应用市场Intent
    private Intent marketIntent;
    // 是否开户
    private String isDepositOpenedAccount;
    // 是否绑卡
    private String isOnCard;
    // 是否设置交易密码
    private String isTransPwd;
    // TopBar
    private RelativeLayout topBarLayout;
    // 一键转账
    private String transferUrl;
    // 外部账户地址
    private String accountUrl;
    /**
     * Copied from the token response's dbinfo, together with the two URLs and the token id.
     */
    private String dbInfo;
    // 是否请求转账
    private boolean transferRequested;
    // 是否请求账户
    private boolean accountRequested;
    // 签到图标
    @ViewInject(R.id.iv_topbar_left)
    private ImageView leftIcon;
    // 账号
    @ViewInject(R.id.tv_account)
    private TextView accountText;
    // 图片
    @ViewInject(R.id.iv_topbar_num_index_pic)
    private ImageView numIndexPic;
    // 账户总金额
    @ViewInject(R.id.tv_total_asset)
    private MagicTextView totalAssetText;
    // 昨日收益
    @ViewInject(R.id.tv_yesterday_money)
    private TextView yesterdayMoneyText;
    // 累计收益
    @ViewInject(R.id.tv_acquired_income)
    private TextView acquiredIncomeText;
    // 主账户金额
    @ViewInject(R.id.tv_mxd_used_capital)
    private TextView mxdUsedCapitalText;
    // 主账户冻结金额
    @ViewInject(R.id.tv_mxd_frozen_capital)
    private TextView mxdFrozenCapitalText;
    // 存管账户金额
    @ViewInject(R.id.tv_deposit_used_capital)
    private TextView depositUsedCapitalText;
    // 存管账户冻结金额
    @ViewInject(R.id.tv_deposit_frozen_capital)
    private TextView depositFrozenCapitalText;
    // 卡券标记
    @ViewInject(R.id.iv_sign_myticket)
    private ImageView ticketIcon;
    // 充值按钮
    @ViewInject(R.id.mxd_recharge)
    private Button rechargeButton;
    // 下拉刷新
    @ViewInject(R.id.sv_scroll)
    private PullToRefreshScrollView scrollView;
    // 外部金融平台
    @ViewInject(R.id.mejinrong)
    private LinearLayout mejinrongLayout;
    // 账户切换按钮
    @ViewInject(R.id.btn_account)
    private Button accountButton;
    // 我要转账
    @ViewInject(R.id.btn_me_transfer)
    private Button meTransferButton;
    // 手机号
    @ViewInject(R.id.tv_account_me)
    private TextView accountMeText;
    // 外部账户里的可用余额
    @ViewInject(R.id.tv_me_used_capital)
    private TextView meUsedCapitalText;

    /*************************私有变量*******************************/
    // 个人中心打开次数
    private int accountCenterOpenCount = 0;
    // 是否关闭弹框
    private boolean closeDialogShown = false;
    // 充值开关
    private int rechargeSwitch = 1;
    // 签到
    private int todaySignStatus = 0;
    // 请求充值
    private boolean rechargeRequested = false;
    // 当前是否显示主账户
    private boolean accountExpanded = true;
    // 返回的Token Id
    private String tokenId = "";
    // 外部账户余额
    private double meBalance = 0.00;
    /**
     * One handler is bound to every id in the annotation through xUtils, and each id has a case
     * below. Most branches only open an activity. Recharge, withdraw, transfer and the external
     * account entry start requests instead, and the responses decide later whether a page opens.
     * Deposit recharge and withdraw are gated by the status strings from handleDepositAccount.
     */
    @Override
    @OnClick(
            value = {
                R.id.rl_invest_manager, R.id.rl_score_manager, R.id.rl_myticket,
                R.id.rl_money, R.id.iv_topbar_left, R.id.rl_topbar_center,
                R.id.iv_topbar_right, R.id.rl_total_asset_area, R.id.ll_yesterday_money,
                R.id.ll_acquired_income, R.id.rl_mxd_used_capital, R.id.mxd_recharge,
                R.id.mxd_withdraw, R.id.xwh, R.id.rl_me_used_capital,
                R.id.ll_zjzh_used_capital, R.id.ll_bank_deposit_used_capital, R.id.btn_account,
                R.id.btn_me_transfer, R.id.btn_me_transfer_record,
                R.id.rl_deposit_used_capital, R.id.deposit_recharge,
                R.id.deposit_withdraw, R.id.rl_fund_manger
            }
    )
    public void onClick(View v) {
        switch (v.getId()) {
            //投资管理
            case R.id.rl_invest_manager:
                // Event codes go to trackEvent unchanged. Not every branch reports one: fund,
                // yesterday income, deposit detail, recharge, withdraw and the transfer branches
                // do not.
                trackEvent("gz_09_01_01_01");
                openActivity(TransactionManagementActivity.class);
                break;
            case R.id.rl_fund_manger:
                openActivity(FundActivity.class);
                break;
            //跳转到积分
            case R.id.rl_score_manager:

                trackEvent("gz_01_09_01_01");
                openActivity(ScoreAccountActivity.class);
                break;
            //跳转到我的券
            case R.id.rl_myticket:
                trackEvent("gz_01_08_01_01");
                openActivity(MyArchActivity.class);
                break;
            //跳转到邀请好友
            case R.id.rl_money:
                trackEvent("gz_01_07_01_01");
                openActivity(AddFriendActivity.class);
                break;
            //跳转到签到任务页面
            case R.id.iv_topbar_left:
                // Sign-in needs a session. todaySignStatus is 0 until handleSignStatus stores the
                // server's sign value, so a tap before that response passes 0 as "todayIsSign".
                if (userSession.isLogin()) {
                    trackEvent("gz_01_10_01_01");
                    Bundle signArgs = new Bundle();
                    signArgs.putInt("todayIsSign", todaySignStatus);
                    openActivity(TaskAndSignActivity.class, signArgs);
                } else {
                    openActivity(AppRegistActivity.class);
                }
                break;
            //跳转设置中心
            case R.id.rl_topbar_center:
                // The center area and the right icon both open settings and differ only in the
                // event code they report.
                trackEvent("gz_01_02_01_01");
                openActivity(SettingActivity.class);
                break;
            //跳转设置中心
            case R.id.iv_topbar_right:
                trackEvent("gz_01_01_01_01");
                openActivity(SettingActivity.class);
                break;
            //跳转到资产管理
            case R.id.rl_total_asset_area:

                trackEvent("gz_01_04_03_01");
                Bundle bound_total_asset_area = new Bundle();
                // Passes the raw status string from the last account-info response. It is null if
                // that request has not completed successfully yet.
                bound_total_asset_area.putString("isDepositOpenedAccount", isDepositOpenedAccount);
                openActivity(AssetsListActivity.class, bound_total_asset_area);
                break;
            //跳转到昨日收益
            case R.id.ll_yesterday_money:
                openActivity(YesterdayIncomeActivity.class);
                break;
            //累计收益
            case R.id.ll_acquired_income:
                trackEvent("gz_01_04_04_01");
                openActivity(AccumulativeIncomeActivity.class);
                break;
            //主账户余额
            case R.id.rl_mxd_used_capital:
                trackEvent("gz_01_04_05_01");
                Bundle bundle0 = new Bundle();
                // The detail page is told which balance to show: 1 here for the main account and 2
                // for the deposit account in the case below.
                bundle0.putInt("isMXD", 1);
                openActivity(AvailableDetailActivity.class, bundle0);
                break;
            //调取充值
            case R.id.mxd_recharge:
                // The button is disabled and the flag set before the switch check.
                // showRechargeButton opens the recharge page only while the flag is set. That
                // happens when the switch value is non-zero, the result is not "1", or the request
                // fails.
                rechargeButton.setEnabled(false);
                rechargeRequested = true;
                checkRechargeSwitch();
                break;
            //调取取现
            case R.id.mxd_withdraw:
                onWithdrawClick();
                break;
            //跳转到可用资金详情
            case R.id.rl_deposit_used_capital:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("isMXD", 2);
                openActivity(AvailableDetailActivity.class, bundle1);
                break;
            // 显示气泡
            case R.id.ll_zjzh_used_capital:
            case R.id.rl_me_used_capital:
            case R.id.xwh:
                // These three ids share the same delayed-unfreeze tip.
                showTip("银行处理债权转让划扣时，可用余额会有延迟解冻的情况，但实际资金不受影响。");
                break;
            //存管充值
            case R.id.deposit_recharge:
                onDepositRechargeClick();
                break;
            //存管提现
            case R.id.deposit_withdraw:
                onDepositWithdrawClick();
                break;
            //查看转账方式
            case R.id.btn_me_transfer_record:
                openActivity(MeTransferRecordActivity.class);
                break;
            //我要转账
            case R.id.btn_me_transfer:
                // meBalance stays 0.00 until handleMeBalance stores meAmt, so a tap before the
                // first balance response is refused. Any positive amount passes this exact
                // comparison.
                if (meBalance == 0) {
                    showTip("对不起，您的账户余额不足！");
                    return;
                }
                // The flag marks that this token fetch was started for a transfer;
                // handleTransferToken opens the transfer page only while it is set. The button
                // stays disabled until the token request finishes, which prevents repeated taps
                // from sending duplicate requests.
                transferRequested = true;
                meTransferButton.setEnabled(false);
                requestTransferToken();
                break;
            //外部账户中心
            case R.id.ll_bank_deposit_used_capital:
                // The flag is set before the confirmation dialog, but the token is requested only
                // from the positive button. handleTransferToken then opens the external account
                // page if the response carries a non-blank accountUrl.
                accountRequested = true;
                DialogUtils.showDefaultDialog(getActivity(), "将转至示例理财账户中心", new DialogUtils.ButtonListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {

                        // Uses the same token request as the transfer button. The two flags, not
                        // the request, decide which page the response opens.
                        requestTransferToken();
                    }
                });
                break;
            // 切换账户
            case R.id.btn_account:
                // accountExpanded true means the main account view is showing. This branch hides
                // the top bar, fades in the external account layout and loads its balance. The
                // else branch restores the top bar and reloads the main data.
                if (accountExpanded) {
                    topBarLayout.setVisibility(View.GONE);
                    // 淡入淡出
                    crossfade(mejinrongLayout, scrollView, R.anim.activity_open);
                    // 按钮颜色更换
                    accountButton.setBackgroundResource(R.drawable.btn_mibevia);
                    accountExpanded = false; // expanded status set
                    // 刷新余额
                    refreshBalance();
                } else {
                    topBarLayout.setVisibility(View.VISIBLE);
                    // 淡入淡出
                    crossfade(scrollView, mejinrongLayout, R.anim.activity_close);
                    // 按钮颜色更换
                    accountButton.setBackgroundResource(R.drawable.btn_mejinrong);
                    // 请求数据
                    refreshData();
                    accountExpanded = true; // folded status set
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept as rootView before injection. ViewUtils.inject must run before
        // initViews, which uses injected views such as scrollView and accountButton. The rating
        // prompt check runs once per view creation.
        View view = inflater.inflate(R.layout.fragment_mxd_account_center, container, false);
        rootView = view;
        ViewUtils.inject(this, view);
        initViews();
        checkRatingPrompt();
        return view;
    }


    /**
     * Sets up pull-to-refresh and ties the top bar's background alpha to the scroll offset. The
     * fragment itself is the refresh listener, so a pull gesture calls onRefresh.
     */
    @Override
    public void initViews() {
        //监听网络接口
        setListenNetwork(true);
        //设置账户切换按钮
        updateAccountButton();

        scrollView.setOnRefreshListener(this);
        // The last-updated label is set once, to the creation time, and no later refresh in this
        // class changes it.
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(new Date().toLocaleString());
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在加载...");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("松开刷新数据");
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The top bar is looked up by id rather than injected. It must be assigned before the
        // scroll listener or the account switch button touch it.
        topBarLayout = (RelativeLayout) findView(R.id.top_bar);

        scrollView.getScrollView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Alpha grows with the sum of the previous and current offsets over 50dp in pixels.
        // Example with a 100px threshold, oldScrollY 30 and scrollY 40: distance 70, alpha
        // 70/100*255 = 178.5, truncated to 178, hex "b2", color "#b2fe6f06". Math.abs keeps
        // negative offsets from giving a negative alpha.
        scrollView.setScrolllistener((scrollX, scrollY, oldScrollX, oldScrollY, scrollXTotal, scrollYTotal, scrollXRange, scrollYRange, close) -> {


            //当前滚动距离
            float scrollDistance = 0 + oldScrollY + scrollY;
            //最大滚动距离
            int threshold = (int) PixelUtils.dipToPixels(getResources(), 50);
            // The color is recomputed only while the previous offset is under the threshold. Past
            // it, the bar keeps the last color set.
            if (oldScrollY < threshold) {
                // 透明度
                int alpha = (int) (Math.abs(scrollDistance) / threshold * 255);

                // The sum of two offsets can exceed the threshold, for example 90 + 60 over 100
                // gives 382, so the alpha is clamped to the 0–255 byte range.
                if (alpha > 255) {
                    alpha = 255;
                }
                String barColor = "";
                // toHexString gives a single digit below 16, for example 10 gives "a". Padding
                // with "0" yields "#0afe6f06". Without it, parseColor would get seven hex digits,
                // which it does not accept.
                if (alpha < 16) {
                    barColor = "#0" + Integer.toHexString(alpha) + "fe6f06";
                } else {
                    barColor = "#" + Integer.toHexString(alpha) + "fe6f06";
                }
                topBarLayout.setBackgroundColor(Color.parseColor(barColor));
            }
            // At the very top, both offsets are zero or less, so the bar is forced fully
            // transparent over whatever the computation above produced.
            if (oldScrollY <= 0 && scrollY <= 0) {
                topBarLayout.setBackgroundColor(Color.parseColor("#00fe6f06"));
            }


        });
    }

    /**
     * 设置账户切换按钮
     */
    private void updateAccountButton() {
        // Visibility follows userSession.canSwitchAccount. It is re-evaluated in initViews,
        // onHiddenChanged and onResume, so a change in the session shows the next time the screen
        // appears.
        if (userSession.canSwitchAccount()) {
            accountButton.setVisibility(View.VISIBLE);
        } else {
            accountButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads when the fragment is shown again while logged in and visible. Unlike onResume, it
     * does not reload the user type.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && userSession.isLogin() && isVisibleToUser()) {
            //设置账户切换按钮
            updateAccountButton();
            refreshData();
            refreshBalance();
        }
    }

    /**
     * Each resume while logged in and visible reloads the main data, the external balance and the
     * user type. The user type request decides which platform entries are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (userSession.isLogin() && isVisibleToUser()) {
            //设置账户切换按钮
            updateAccountButton();
            refreshData();
            refreshBalance();
            loadUserType();
        }
    }

    /**
     * 淡入淡出
     * fadeIn  -  fadeOut
     */
    private void crossfade(final View fadeIn, final View fadeOut, int animationDuration) {
        // The int is used as an animation resource id, R.anim.activity_open or activity_close. The
        // animation always runs on mejinrongLayout. fadeIn is made visible when it starts and
        // fadeOut is hidden when it ends.
        Animation crossfadeAnimation = AnimationUtils.loadAnimation(getActivity(), animationDuration);
        crossfadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                fadeIn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fadeOut.setVisibility(View.GONE);
                // Detaches the finished animation from the layout, so the next crossfade starts
                // from a view with no animation attached.
                mejinrongLayout.clearAnimation();
            }
        });
        mejinrongLayout.startAnimation(crossfadeAnimation);
    }

    /**
     * 刷新余额
     */
    private void refreshBalance() {
        // Loads only the external account balance, separately from refreshData. It is called when
        // switching to the external view and on resume or unhide.
        loadMeBalance();
    }

    /**
     * 联网后动作
     */
    public void refreshData() {

        // 开户
        loadDepositAccount();
        // 充值开关
        checkRechargeSwitch();
        // 电话、用户名等
        loadPhoneNumber();
        //todaySignStatus判断签到状态
        loadSignStatus();
        // 查询卡券数量
        loadCouponCount();
        // 加载线上、存管 资产
        loadAssets();

    }

    /**
     * 调取第三方金融界面
     */
    public void requestTransferToken() {
        // Both the transfer button and the external account entry use this request. The
        // transferRequested and accountRequested flags tell handleTransferToken what to open. On a
        // network error only the transfer state is reset, and accountRequested stays as it was.
        MeFinancialH5Req req = new MeFinancialH5Req();
        req.userId = userSession.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .getTokenId(RequestBuilder.build(req, "meAccount/getTokenId.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> handleTransferToken(res), throwable -> {
                    showNetworkError();
                    resetTransferButton();
                }));
    }

    /**
     * Clears only the transfer flag and re-enables its button. The account flag is left unchanged.
     */
    private void resetTransferButton() {
        transferRequested = false;
        meTransferButton.setEnabled(true);
    }

    /**
     * 获得转账Token验证
     */
    private void handleTransferToken(MeFinancialH5Resp resp) {
        // A missing response shows the network error and a non-"1" result shows the server's
        // errorMsg. Both re-enable the transfer button.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
            resetTransferButton();
            if (resp == null) {
                showNetworkError();
            } else {
                showTip(resp.errorMsg);
            }
            return;
        }
        // An inner result other than "1" only resets the transfer state and shows no message.
        if (resp.data == null || !"1".equalsIgnoreCase(resp.data.result)) {
            resetTransferButton();
            return;
        }
        // The URLs and the token are stored in fields, overwriting the values from any earlier
        // response.
        transferUrl = resp.data.transferUrl;
        accountUrl = resp.data.accountUrl;
        tokenId = resp.data.tokenId;
        dbInfo = resp.data.dbinfo;
        if (!TextHelper.isBlank(transferUrl) && transferRequested) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", new WebViewData(transferUrl, "一键转账申请"));
            openActivity(MeTransferWebkitActivity.class, bundle);
            // The flag is cleared and the button re-enabled once the transfer page opens; an
            // error or a blank URL also clears them.
            transferRequested = false;
            meTransferButton.setEnabled(true);
        }
        if (transferRequested) {
            resetTransferButton();
        }
        // Checked independently of the transfer branch, so a response that arrives with both flags
        // set opens the transfer page and then the account page. Only the account page receives
        // tokenId, as its "params" extra.
        if (!TextHelper.isBlank(accountUrl) && accountRequested) {
            // 跳转到外部账户页面
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", new WebViewData(accountUrl, "示例理财账户"));
            bundle.putString("params", tokenId);
            openActivity(MeTransferWebkitActivity.class, bundle);
            accountRequested = false;
        }
    }

    /**
     * TopBar左按钮图标显示
     */
    private void showTopbarIcon(int resId) {
        // The background is cleared so only the new image shows. Frame animations do not play by
        // themselves, so an AnimationDrawable image is started explicitly.
        leftIcon.setImageResource(resId);
        leftIcon.setBackgroundResource(0);
        if (leftIcon.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) leftIcon.getDrawable()).start();
        }
    }

    /**
     * 存管提现点击
     */
    private void onDepositWithdrawClick() {
        // Prerequisites are checked in order: opened account, bound card, transaction password.
        // Only the first one that fails shows its dialog. For example, if isOnCard and isTransPwd
        // are both "0", only the bind-card prompt appears. Only the exact string "0" blocks, so
        // null values from an unloaded account pass straight to the withdraw page.
        if ("0".equalsIgnoreCase(isDepositOpenedAccount)) {
            //没开户
            DialogUtils.showDialogSimple(getActivity(), "请先进行开户", "立即开户", true, new DialogUtils.ButtonListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    openActivity(DepositAppRegistAuthActivity.class);
                }
            });
        } else if ("0".equalsIgnoreCase(isOnCard)) {
            //没绑卡
            DialogUtils.showDialogSimple(getActivity(), "请先完成绑卡", "立即绑卡", true, new DialogUtils.ButtonListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    openActivity(JxBoundCardActivity.class);
                }
            });
        } else if ("0".equalsIgnoreCase(isTransPwd)) {
            //没设置密码
            DialogUtils.showDialogSimple(getActivity(), "请先设置存管账户交易密码", "立即设置", true, new DialogUtils.ButtonListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    Bundle bundle = new Bundle();
                    // The password page receives "source" set to 1, the same value the recharge
                    // gate sends.
                    bundle.putInt("source", 1);
                    openActivity(JxPwdAuthActivity.class, bundle);
                }
            });
        } else {
            openActivity(DepositWithdrawManageActivity.class);
        }
    }

    /**
     * 存管充值
     */
    private void onDepositRechargeClick() {
        // Uses the same three gates and dialogs as deposit withdraw and differs only in the final
        // page, which is the deposit recharge manager.
        if ("0".equalsIgnoreCase(isDepositOpenedAccount)) {
            //没开户
            DialogUtils.showDialogSimple(getActivity(), "请先进行开户", "立即开户", true, new DialogUtils.ButtonListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    openActivity(DepositAppRegistAuthActivity.class);
                }
            });
        } else if ("0".equalsIgnoreCase(isOnCard)) {
            //没绑卡
            DialogUtils.showDialogSimple(getActivity(), "请先完成绑卡", "立即绑卡", true, new DialogUtils.ButtonListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    openActivity(JxBoundCardActivity.class);
                }
            });
        } else if ("0".equalsIgnoreCase(isTransPwd)) {
            //没设置密码
            DialogUtils.showDialogSimple(getActivity(), "请先设置存管账户交易密码", "立即设置", true, new DialogUtils.ButtonListener() {
                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("source", 1);
                    openActivity(JxPwdAuthActivity.class, bundle);
                }
            });
        } else {
            openActivity(DepositRechargeManageActivity.class);
        }
    }

    /**
     * 检查评分提示框
     */
    private void checkRatingPrompt() {
        // The open count is read, incremented and saved only for a logged-in user. Otherwise the
        // field keeps its current value, which is 0 on a fresh fragment. The app-open count is
        // only read here.
        if (userSession.isLogin()) {
            accountCenterOpenCount = SettingsStore.get(getActivity(), "openAccountCenterCount", 0);
            accountCenterOpenCount++;
            SettingsStore.put(getActivity(), "openAccountCenterCount", accountCenterOpenCount);
        }
        int openAppCount = SettingsStore.get(getActivity(), "openAppCount", 0);
        closeDialogShown = SettingsStore.get(getActivity(), "isCloseDialog", false);

        AppLog.logCategory3("openAccountCenterCount===" + accountCenterOpenCount);
        AppLog.logCategory3("openAppCount===" + openAppCount);

        // The rating dialog is offered only if it has never been shown, both counts are at least
        // 5, and an app can handle the market intent. Example: with openAppCount 7 and a stored
        // count of 4, this open makes it 5 and the dialog is offered. Every other path goes
        // straight to the risk popup.
        if (!closeDialogShown) {
            if (openAppCount >= 5 && accountCenterOpenCount >= 5) {
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                // 是否有Market
                if (marketIntent != null && IntentUtil.isIntentAvailable(getActivity(), marketIntent)) {
                    showEvaluationDialog();
                } else {
                    // 打开风险提示
                    loadRiskPopup();
                }
            } else {
                // 打开风险提示
                loadRiskPopup();
            }
        } else {
            // 打开风险提示
            loadRiskPopup();
        }
    }

    /**
     * Only the positive click of this listener loads the risk popup after the rating dialog. The
     * shown flag is saved as soon as the dialog is displayed, so checkRatingPrompt will not offer
     * it again while that stored value stays true.
     */
    public void showEvaluationDialog() {
        DialogUtils.showEvaluationDialog(getActivity(), new DialogUtils.ButtonListener() {

            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                // 风险提示框
                loadRiskPopup();
            }
        });
        closeDialogShown = true;
        SettingsStore.put(getActivity(), "isCloseDialog", closeDialogShown);
    }

    /**
     * 加载外部平台余额
     */
    private void loadMeBalance() {
        // Fetches the external platform's balances for the current user id. Errors only show the
        // network message.
        MeFinancialInfoReq req = new MeFinancialInfoReq();
        req.userId = userSession.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .accountBalance(RequestBuilder.build(req, "meAccount/accountBalance.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleMeBalance(resp), throwable -> showNetworkError()));
    }

    /**
     * 判断外部平台余额获取结果
     **/
    private void handleMeBalance(MeFinancialInfoResp resp) {
        // A failure at any level returns without changes, so the views and meBalance keep their
        // previous values.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)
                || resp.data == null || !"1".equalsIgnoreCase(resp.data.result)) return;
        // meBalance drives the zero check on the transfer button. The mobile number is masked
        // through TextHelper.maskString before display.
        meBalance = resp.data.meAmt;
        accountMeText.setText(TextHelper.maskString(resp.data.mobile));
        meUsedCapitalText.setText(TextHelper.formatMoney(resp.data.meAmt));
        zjzhUsedCapitalText.setText(TextHelper.formatMoney(resp.data.zjAmt));
        bankDepositUsedCapitalText.setText(TextHelper.formatMoney(resp.data.jxAmt));
    }

    /**
     * 充值开关
     */
    private void checkRechargeSwitch() {
        // No request object is built and only the endpoint name is given. On failure, the button
        // is shown, which also completes a pending recharge tap.
        addSubscription(ReactiveApiClient.getService()
                .toCheckRechargeSwitch(RequestBuilder.build(null, "depositSwitch/toCheckRechargeSwitch.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CheckRechargeStatusResp -> handleRechargeSwitch(CheckRechargeStatusResp), throwable -> {
                    showNetworkError();
                    showRechargeButton();
                }));
    }

    /**
     * 充值开关结果
     */
    private void handleRechargeSwitch(CheckRechargeStatusResp resp) {
        // When the result is not "1", the server message is shown and the button falls back to
        // visible.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
            showTip(resp.errMsg);
            showRechargeButton();
            return;
        }
        if (resp.data == null) return;
        // A value of 0 hides the recharge button. 1 and any other value show it.
        rechargeSwitch = resp.data.isoff;
        AppLog.logCategory3("充值开关" + rechargeSwitch);
        switch (rechargeSwitch) {
            // 隐藏
            case 0:
                rechargeButton.setVisibility(View.GONE);
                break;
            // 显示
            case 1:
                showRechargeButton();
                break;
            // 显示
            default:
                showRechargeButton();
                break;
        }
    }

    /**
     * 充值按钮
     */
    private void showRechargeButton() {
        // Reached from a non-zero switch value, a non-"1" result or a failed request.
        rechargeButton.setVisibility(View.VISIBLE);
        AppLog.logCategory3("充值按钮点击：" + rechargeRequested);
        // refreshData also calls checkRechargeSwitch on every refresh, so the flag is what
        // separates a user tap, which opens the page, from a background visibility update, which
        // does not.
        if (rechargeRequested) {
            rechargeRequested = false;
            rechargeButton.setEnabled(true);
            openActivity(RechargeManageActivity.class);
        }
    }

    /**
     * 加载用户存管开户信息
     */
    public void loadDepositAccount() {
        // Of the requests started by refreshData, only this one's handlers call onRefreshComplete.
        // The pull-to-refresh indicator stops when this response or its error arrives, whatever
        // the other requests are doing.
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = userSession.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(req, "app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(depositAccountInfoResp -> handleDepositAccount(depositAccountInfoResp), throwable -> {
                    scrollView.onRefreshComplete();
                    showNetworkError();
                }));
    }

    /**
     * 存管开户信息处理
     */
    private void handleDepositAccount(DepositAccountInfoResp resp) {
        // Refresh completes before any validation, so every early return below still stops the
        // indicator.
        scrollView.onRefreshComplete();
        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
            return;
        }
        if (resp.data == null) return;
        if (!"1".equalsIgnoreCase(resp.data.result)) {
            return;
        }
        // The user type is stored globally in AppConfig for other screens. The three status fields
        // keep their previous values when any check above fails.
        AppConfig.depositUserType = (resp.data.userType); //全局储存用户存管状态
        isDepositOpenedAccount = resp.data.isOpenedAccount;
        isOnCard = resp.data.isOnCard;
        isTransPwd = resp.data.isTransPwd;
        AppLog.logCategory3("个人中心用户状态：" + AppConfig.depositUserType);
    }

    /**
     * 获取电话号码
     */
    private void loadPhoneNumber() {
        // Looked up by user name rather than id. The response may also supply the user id stored
        // in AppContext.
        GetPhoneNumReq req = new GetPhoneNumReq();
        req.userName = userSession.getUserName();
        addSubscription(ReactiveApiClient.getService()
                .findUserByEmailandPhone(RequestBuilder.build(req, "user/findUserByEmailandPhone.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handlePhoneNumber(resp), throwable -> showNetworkError()));
    }

    /**
     * 储存电话号码、ID
     */
    private void handlePhoneNumber(GetPhoneNumResp res) {
        // Display falls back from phone to name to email. A phone longer than 7 characters is
        // masked: "13812345678" becomes "138" + "****" + "5678" = "138****5678". Shorter numbers
        // are shown as they are. The index image is visible whenever data is present.
        if (res.data != null) {
            if (!TextUtils.isEmpty(res.data.userId)) {
                AppContext.getInstance().setUserId(res.data.userId);
            }
            if (!TextHelper.isBlank(res.data.mobilePhone)) {
                if (res.data.mobilePhone.length() > 7) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(res.data.mobilePhone.substring(0, 3));
                    sb.append("****");
                    sb.append(res.data.mobilePhone.substring(7));
                    accountText.setText(sb.toString());
                } else {
                    accountText.setText(res.data.mobilePhone);
                }
            } else if (!TextHelper.isBlank(res.data.name)) {
                accountText.setText(res.data.name);
            } else if (!TextHelper.isBlank(res.data.email)) {
                accountText.setText(res.data.email);
            } else {
                accountText.setText(res.data.name);
            }
            numIndexPic.setVisibility(View.VISIBLE);
        } else {
            accountText.setText("");
            numIndexPic.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取今日签到状态
     */
    private void loadSignStatus() {
        // The request sends status 0, and the handler only reads back the sign state. Errors are
        // ignored without a message.
        SingnInReq req = new SingnInReq();
        req.userId = userSession.getUserId();
        req.status = 0;
        addSubscription(ReactiveApiClient.getService()
                .sendJfandTicketByUserSign(RequestBuilder.build(req, "userSign/sendJfandTicketByUserSign.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleSignStatus(resp), throwable -> {
                }));
    }

    /**
     * 获取到今日签到状态
     */
    private void handleSignStatus(SignInResp resp) {
        // todaySignStatus takes data.sign whatever the result. The signed icon needs both result
        // and sign equal to 1. Any other combination shows the unsigned icon if logged in and logs
        // errorMsg. A missing response or data changes nothing.
        if (resp != null) {
            if (resp.data != null) {
                todaySignStatus = resp.data.sign;
                if (resp.data.result == 1 && resp.data.sign == 1) {
                    showTopbarIcon(R.drawable.image_signedin);
                } else { // 今日未签到
                    {
                        if (userSession.isLogin()) {
                            showTopbarIcon(R.drawable.image_no_sign);
                        }
                        AppLog.logCategory4("签到查询失败：" + resp.errorMsg);
                    }
                }
            }
        }
    }

    /**
     * 加载线上、存管 资产
     */
    private void loadAssets() {
        // On a request error the total asset figure shows 0.00, while the other figures keep their
        // previous text.
        AssetListReq req = new AssetListReq();
        req.userId = userSession.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .findAssetList(RequestBuilder.build(req, "appAccount/findAccount.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleAssetList, throwable -> {
                    totalAssetText.setValue(0.00);
                    totalAssetText.showValue();
                }));
    }

    /***
     * 处理资产列表结果
     */
    public void handleAssetList(AssetListResp resp) {
        // A non-"1" result shows a zero total. Missing data leaves every figure as it was. Each
        // setValue here is followed by showValue so the view updates.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
            totalAssetText.setValue(0.0);// 设置为0
            totalAssetText.showValue();
            return;
        }
        if (resp.data == null) {
            return;
        }

        totalAssetText.setValue(resp.data.unincomeAmount);
        totalAssetText.showValue();
        yesterdayMoneyText.setText(TextHelper.formatMoney(resp.data.yestdayIncome));
        acquiredIncomeText.setText(TextHelper.formatMoney(resp.data.incomeAllAmount));
        mxdUsedCapitalText.setText(TextHelper.formatMoney(resp.data.availableAmount));
        mxdFrozenCapitalText.setText(TextHelper.formatMoney(resp.data.freezeAmount));
        // isDepositOpenedAccount comes from the account-info request, which refreshData starts
        // alongside this one. If this response arrives first, or the status is anything but "1",
        // the deposit figures show "--" instead of amounts.
        if ("1".equalsIgnoreCase(isDepositOpenedAccount)) {
            depositUsedCapitalText.setText(TextHelper.formatMoney(resp.data.availableAmountcg));
            depositFrozenCapitalText.setText(TextHelper.formatMoney(resp.data.freezeAmountcg));
        } else {
            depositUsedCapitalText.setText("--");
            depositFrozenCapitalText.setText("--");
        }
    }

    /**
     * 查询用户卡券数量
     */
    private void loadCouponCount() {
        // The request sends type "0" and status "1". On error only the loading indicator is
        // dismissed and the icon is unchanged.
        FindCouponCountReq req = new FindCouponCountReq();
        req.userId = userSession.getUserId();
        req.type = "0";
        req.status = "1";
        addSubscription(ReactiveApiClient.getService()
                .findCouponCount(RequestBuilder.build(req, "couponTicket/findCouponCount.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(findCouponCountResp -> handleCouponCount(findCouponCountResp), throwable -> {
                    ToastUtils.dismissLoading();
                }));
    }

    /**
     * The loading indicator is dismissed only when data is present. The icon is hidden only for
     * the exact count "0", so a null count leaves it visible.
     */
    private void handleCouponCount(FindCouponCountResp resp) {
        if (resp == null) {
            return;
        }

        if (resp.data == null) {
            return;
        }
        ToastUtils.dismissLoading();
        if ("0".equalsIgnoreCase(resp.data.count)) {
            ticketIcon.setVisibility(View.GONE);
        } else {
            ticketIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 取现按钮点击
     */
    private void onWithdrawClick() {
        // Shows loading before the request. Every terminal branch of handleWithdrawMsg dismisses
        // it, except the card check, where checkOnlyOneCard's handlers dismiss it.
        GetWithdrawMsgReq withdrawMsgReq = new GetWithdrawMsgReq();
        withdrawMsgReq.userId = userSession.getUserId();
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService()
                .getWithdrawMsg(RequestBuilder.build(withdrawMsgReq, "withdraw/app/getWithdrawMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleWithdrawMsg(resp), (throwable -> {
                    ToastUtils.dismissLoading();
                    showNetworkError();
                })));
    }

    /**
     * 底层取现出错处理
     */
    private void handleWithdrawMsg(GetWithdrawMsgResp resp) {
        // A failed or empty response passes errorMsg to reportEvent. Otherwise data.result
        // decides: "2" opens the real-name dialog, "3" the phone-auth dialog, "0" reports
        // data.msg, and any other value continues to the single-card check.
        if (resp == null || !"1".equals(resp.result) || resp.data == null) {
            ToastUtils.dismissLoading();
            reportEvent(resp.errorMsg);
        } else {
            if ("2".equals(resp.data.result)) {
                ToastUtils.dismissLoading();
                DialogUtil.showRealNameAuthDialog(getActivity(), false);
            } else if ("3".equals(resp.data.result)) {
                // 弹出实名认证
                ToastUtils.dismissLoading();
                showPhoneAuthDialog(getActivity());
            } else if ("0".equals(resp.data.result)) {
                // 暂未开放
                ToastUtils.dismissLoading();
                reportEvent(resp.data.msg);
            } else {
                // 查询独立卡
                checkOnlyOneCard();
            }
        }
    }

    /**
     * 显示未手机认证对话框
     */
    protected void showPhoneAuthDialog(final Context context) {
        // The dialog is shown on the fragment's activity. The message text and the
        // PhoneAuthActivity launch both use the passed context.
        DialogUtils.showDefaultDialog(getActivity(), context.getResources().getString(R.string.real_phone_dialog_info),
                new DialogUtils.ButtonListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        Intent intent = new Intent(context, PhoneAuthActivity.class);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        super.onNegativeClick(dialog, view);
                    }

                });
    }

    /**
     * 查询独立卡
     */
    public void checkOnlyOneCard() {
        // Runs while the withdraw loading indicator is still showing. Both the result and the
        // error path dismiss it.
        FindOnlyOneCardInfoReq req = new FindOnlyOneCardInfoReq();
        req.userId = userSession.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .findOnlyOneCardInfo(RequestBuilder.build(req, "bankCard/findOnlyOneCardInfo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> handleOnlyOneCard(resp),
                        throwable -> ToastUtils.dismissLoading()));
    }


    /**
     * 处理独立卡
     */
    private void handleOnlyOneCard(FindOnlyOneCardInfoResp resp) {
        ToastUtils.dismissLoading();
        if (resp == null || resp.data == null) {
            reportEvent(resp.errorMsg);
            return;
        }
        // A result of "1" opens the withdraw page. Any other value asks the user to rebind a card
        // through MaintainBankCardActivity.
        if ("1".equalsIgnoreCase(resp.data.result)) {
            // 跳转到取现界面
            openActivity(WithdrawManageActivity.class);
        } else {
            DialogUtils.showDialogWithButtons(getActivity(),
                    "为了保护你的资金安全，示例平台手机上线同卡进出，请您重新绑定银行卡",
                    "返回", "立即绑卡", new DialogUtils.ButtonListener() {

                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            openActivity(MaintainBankCardActivity.class);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View view) {
                            super.onNegativeClick(dialog, view);
                        }

                    });
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull reloads only refreshData's requests. The external balance and user type are not
        // refreshed here.
        refreshData();
    }

    /**
     * 打开风险提示框
     */
    private void loadRiskPopup() {
        // On success, riskShow is stored in AppConfig before any dialog is chosen. Failures pass a
        // fixed message, or the server's errorMsg, to reportEvent.
        RiskPopupReq req = new RiskPopupReq();
        req.userId = userSession.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .riskPopup(RequestBuilder.build(req, "riskSurvey/riskPopup.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        riskPopupResp -> {
                            if (riskPopupResp == null || !"1".equals(riskPopupResp.result)) {
                                reportEvent(riskPopupResp == null ? "用户安全级别获取失败" : riskPopupResp.errorMsg);
                                return;
                            }
                            AppConfig.riskShow = riskPopupResp.data.riskShow; // 储存风测结果
                            String url = riskPopupResp.data.url;
                            String text = riskPopupResp.data.text;
                            showRiskDialog(riskPopupResp.data.riskShow, url, text);
                        },
                        throwable -> reportEvent("用户安全级别获取失败")));
    }

    /**
     * 风险提示框
     */
    private void showRiskDialog(String riskShow, String url, String text) {
        // "1" and "2" open the same web view with the given url and differ only in the button
        // text. Any other value shows nothing.
        switch (riskShow) {
            case "1": // 提示风险测评
                DialogUtils.showDialogSimple(getActivity(), text, "开始评测", true, new DialogUtils.ButtonListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", new WebViewData(url));
                        openActivity(WebViewActivity.class, bundle);
                    }
                });
                break;
            case "2": // 提示重新测评
                DialogUtils.showDialogSimple(getActivity(), text, "重新评测", true, new DialogUtils.ButtonListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", new WebViewData(url));
                        openActivity(WebViewActivity.class, bundle);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 加载用户等级类型
     */
    private void loadUserType() {
        // Called only from onResume. The result sets global AppConfig fields and the visibility of
        // the platform entry and withdraw button.
        GetUserTypeReq req = new GetUserTypeReq();
        req.userId = userSession.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .getUserType(RequestBuilder.build(req, "oldAccount/getUserType.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        getUserTypeResp -> {
                            if (getUserTypeResp == null || !"1".equals(getUserTypeResp.result)) {
                                return;
                            }
                            //用户类型
                            AppConfig.userType = Integer.parseInt(getUserTypeResp.data.userType);
                            //等级
                            AppConfig.rank = getUserTypeResp.data.rank;
                            AppConfig.plan = getUserTypeResp.data.plan;
                            //老资金账户
                            AppConfig.capitalOldAccount = getUserTypeResp.data.capitalOldAccount;
                            //基金
                            AppConfig.fund = getUserTypeResp.data.fund;
                            //老资金账户
                            AppConfig.myOldAccount = getUserTypeResp.data.myOldAccount;
                            AppConfig.vip = getUserTypeResp.data.vip;

                            // For userType 0, rank picks the layout: "1" hides both entry layouts,
                            // "2" shows the entry and hides the withdraw button, and "3" to "6"
                            // show the entry and hide contentLayout2. Other ranks change nothing.
                            // Any other userType hides both entries. This method never sets
                            // contentLayout2 or withdrawButton visible again.
                            if (AppConfig.userType == 0) {
                                //按等级显示入口
                                switch (AppConfig.rank) {
                                    case "1":
                                        accountItemLayout.setVisibility(View.GONE);
                                        contentLayout2.setVisibility(View.GONE);
                                        break;
                                    case "2":
                                        accountItemLayout.setVisibility(View.VISIBLE);
                                        withdrawButton.setVisibility(View.GONE);
                                        break;
                                    case "3":
                                        accountItemLayout.setVisibility(View.VISIBLE);
                                        contentLayout2.setVisibility(View.GONE);
                                        break;
                                    case "4":
                                        accountItemLayout.setVisibility(View.VISIBLE);
                                        contentLayout2.setVisibility(View.GONE);
                                        break;
                                    case "5":
                                        accountItemLayout.setVisibility(View.VISIBLE);
                                        contentLayout2.setVisibility(View.GONE);
                                        break;
                                    case "6":
                                        accountItemLayout.setVisibility(View.VISIBLE);
                                        contentLayout2.setVisibility(View.GONE);
                                        break;
                                }
                            } else {
                                accountItemLayout.setVisibility(View.GONE);
                                contentLayout2.setVisibility(View.GONE);
                            }
                        },
                        throwable -> reportEvent("获取用户等级失败")));
    }


}
