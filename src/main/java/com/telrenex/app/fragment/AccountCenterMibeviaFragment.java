/*
 * Shows the signed-in user's account summary: total and earned amounts, frozen and available
 * amounts per account, and a coupon badge. Taps open detail screens or start the recharge and
 * withdrawal flows. refreshData sends four independent requests, and their main-thread callbacks
 * fill the views. The account-info reply sets the shared static AppConfig.userType and three
 * "0"/"1" flags. The flags gate the deposit recharge and withdraw screens, and the user type picks
 * the label layout and which amounts appear. Recharge first asks the server for a switch value,
 * while withdrawal dispatches on user type alone.
 */
package com.telrenex.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.AccumulativeIncomeActivity;
import com.telrenex.app.activity.AddFriendActivity;
import com.telrenex.app.activity.AssetsListActivity;
import com.telrenex.app.activity.AvailableDetailActivity;
import com.telrenex.app.activity.MaintainBankCardActivity;
import com.telrenex.app.activity.MyArchActivity;
import com.telrenex.app.activity.PhoneAuthActivity;
import com.telrenex.app.activity.RechargeManageActivity;
import com.telrenex.app.activity.ScoreAccountActivity;
import com.telrenex.app.activity.TransactionManagementActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.activity.WithdrawManageActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMinXinFragment;
import com.telrenex.app.beans.request.AssetListReq;
import com.telrenex.app.beans.request.FindCouponCountReq;
import com.telrenex.app.beans.request.FindOnlyOneCardInfoReq;
import com.telrenex.app.beans.request.GetWithdrawMsgReq;
import com.telrenex.app.beans.response.AssetListResp;
import com.telrenex.app.beans.response.FindCouponCountResp;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.app.beans.response.GetWithdrawMsgResp;
import com.telrenex.app.beans.response.JYCordResp;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.DialogUtil;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.deposit.activity.DepositRechargeManageActivity;
import com.telrenex.deposit.activity.DepositWithdrawManageActivity;
import com.telrenex.deposit.activity.JxBoundCardActivity;
import com.telrenex.deposit.activity.JxPwdAuthActivity;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.request.DepositNoticeReq;
import com.telrenex.deposit.beans.response.CheckRechargeStatusResp;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 账户中心碎片
 */
public class AccountCenterMibeviaFragment extends BaseMinXinFragment {
    @ViewInject(R.id.tv_total_asset)
    private TextView tv_total_asset;
    @ViewInject(R.id.tv_acquired_income)
    private TextView tv_acquired_income;
    /**
     * Any message sent here relabels the asset columns for the current AppConfig.userType.
     * Handler() binds to the Looper of the thread that builds the fragment, so handleMessage runs
     * later on that thread's queue, not inside the sender's call.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setInitAssetsFlag(); //根据用户类型设值
        }
    };
    @ViewInject(R.id.tv_asset_name2)
    private TextView tv_asset_name2;
    @ViewInject(R.id.tv_asset_info2)
    private TextView tv_asset_info2;
    @ViewInject(R.id.tv_asset_name1)
    private TextView tv_asset_name1;
    @ViewInject(R.id.tv_asset_info1)
    private TextView tv_asset_info1;
    @ViewInject(R.id.tv_asset_name3)
    private TextView tv_asset_name3;
    @ViewInject(R.id.tv_asset_info3)
    private TextView tv_asset_info3;
    @ViewInject(R.id.tv_asset_name0)
    private TextView tv_asset_name0;
    @ViewInject(R.id.tv_asset_info0)
    private TextView tv_asset_info0;
    @ViewInject(R.id.btn_recharge)
    private Button btn_recharge;
    @ViewInject(R.id.iv_sign_myticket)
    private ImageView iv_sign_myticket;
    /**
     * Each of these three flags is compared only against "0" and "1". Each stays null until
     * onAccountInfoLoaded succeeds. With null, no "0" check matches, so the deposit gates let the
     * user through, and onAssetListLoaded shows "--" for deposit amounts.
     */
    private String onCardFlag;       //判断个人是否存管绑卡
    private String openedAccountFlag;//判断个人是否开户
    private String transPwdFlag;     //判断是否设置交易密码

    /**
     * <pre>
     *     method:加载fragment使用fragment的布局
     *     parame:@param savedInstanceState
     *     return:void
     * </pre>
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // Injection must follow inflation because ViewUtils.inject resolves every @ViewInject
        // field from rootView, and those fields are null before this.
        rootView = inflater.inflate(R.layout.fragment_account_center_mibevia, container, false);
        ViewUtils.inject(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    public void initViews() {
    }

    /**
     * <pre>
     *     method:Activity 跳转页面返回时的网络请求
     *     parame:
     *     return:
     * </pre>
     */
    @Override
    public void onResume() {
        super.onResume();
        // onResume covers returning from another activity. The login and visibility checks keep a
        // hidden or signed-out fragment from sending the four requests.
        if (appContext.isLoggedIn()&&isVisibleToUser()) {
            refreshData();
        }
    }

    /**
     * <pre>
     *     method:Fragment hidden时的 网络请求检查
     *     parame:
     *     return:
     * </pre>
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions don't call onResume, so becoming visible again triggers the
        // same refresh here.
        if (!hidden&&appContext.isLoggedIn()&&isVisibleToUser()) {
            refreshData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override

    @OnClick({2131559368, R.id.tv_total_asset, R.id.tv_name_total_asset, 2131560069, R.id.btn_withdraw_deposit, R.id.btn_recharge, R.id.rl_invest_manager, R.id.rl_score_manager,
            R.id.rl_myticket, R.id.rl_money, R.id.tv_name_acquired_income, R.id.tv_acquired_income, R.id.tv_asset_name1, R.id.tv_asset_info1, R.id.tv_asset_name3, R.id.tv_asset_info3})
    public void onClick(View v) {
        // One bundle serves every case, but only the total-asset and column 1/3 cases put extras
        // in it before opening their screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_invest_manager://交易管理
                reportEvent("gz_09_01_01_01");
                openActivity(TransactionManagementActivity.class);
                break;
            case R.id.rl_score_manager://积分账户
                reportEvent("gz_01_09_01_01");
                openActivity(ScoreAccountActivity.class);
                break;
            case R.id.rl_myticket://我的理财券
                reportEvent("gz_01_08_01_01");
                openActivity(MyArchActivity.class);
                break;
            case R.id.rl_money://拍拍好友
                reportEvent("gz_01_07_01_01");
                openActivity(AddFriendActivity.class);
                break;
            case R.id.tv_acquired_income://累积收益
            case R.id.tv_name_acquired_income://累积收益
                reportEvent("gz_01_04_04_01");
                openActivity(AccumulativeIncomeActivity.class);
                break;
            case R.id.tv_total_asset://总资产
            case R.id.tv_name_total_asset://总资产
                reportEvent("gz_01_04_03_01");
                // The flag may still be null if account info hasn't arrived yet. It is passed as
                // is.
                bundle.putString("isDepositOpenedAccount",openedAccountFlag);
                openActivity(AssetsListActivity.class,bundle);
                break;
            case R.id.tv_asset_name1:
            case R.id.tv_asset_info1:
                // Column 1 opens a detail screen only for user types 0 and 2. For type 1,
                // showFrozenLabels turns this column into the frozen amount, and a tap does
                // nothing.
                switch (AppConfig.userType){
                    case 0:
                    case 2:
                        reportEvent("gz_01_04_05_01");
                        bundle.putInt("isMXD",1);
                        openActivity(AvailableDetailActivity.class, bundle);
                        break;
                    case 1:
                        break;
                    default:break;
                }
                break;
            case R.id.tv_asset_name3:
            case R.id.tv_asset_info3:
                reportEvent("gz_01_04_05_01");
                // isMXD tells AvailableDetailActivity which column was tapped: 1 for column 1 and
                // 2 for column 3.
                bundle.putInt("isMXD",2);
                openActivity(AvailableDetailActivity.class, bundle);
                break;
            case R.id.btn_withdraw_deposit:
                showWithdrawDialog();
                break;
            case R.id.btn_recharge:

                // Recharge never opens a screen directly. The server switch must come back first,
                // and onRechargeStatusLoaded then calls dispatchRechargeFlow.
                requestRechargeCheck();//充值开关查询

                break;
            default:break;
        }
    }

    private void showWithdrawDialog(){
        // Type 0 uses only the withdraw-message check. Type 1 uses only the deposit account gate.
        // Type 2 lets the user pick, and any other value does nothing.
        switch (AppConfig.userType){
            case 0:
                requestWithdrawMsg();
                break;
            case 1:
                //银行端用户提现
                checkWithdrawAccountStatus();
                break;
            case 2:
                // The two labels carry availableCgText and availableText as formatted by
                // onAssetListLoaded. They read "0.00" until an asset list has loaded.
                DialogUtils.showAccountDialog(getActivity(), "银行存管账户(￥" + availableCgText+")", "安融旧账户(￥"+availableText+")", true, (dialog, which) -> {
                    // Option 1 is the first label, the deposit-side amount, and goes to the
                    // deposit gate. Option 2 goes to the withdraw-message check.
                    switch (which) {
                        case 1:
                            checkWithdrawAccountStatus();
                            break;
                        case 2:
                            requestWithdrawMsg();
                            break;
                        default:
                            break;
                    }
                });
                break;
            default:break;
        }
    }

    private void dispatchRechargeFlow(){
        // Only a switch value of 1 opens the user-type selector. A value of 0 or any other value
        // goes straight to the deposit gate. For example, isoff 1 with userType 0 opens
        // RechargeManageActivity.
        switch (rechargeSwitch){
            case 0:
                checkRechargeAccountStatus();
                break;
            case 1:
                showRechargeDialog();
                break;
            default:
                checkRechargeAccountStatus();
                break;
        }
    }

    /**
     * Type 0 gets only the older recharge screen. Type 1 and unknown types get the deposit gate.
     * Type 2 gets a chooser between the two.
     */
    private void showRechargeDialog(){
        //进入充值选择器
        switch (AppConfig.userType){
            case 0:
                //单独旧充值按钮
                openActivity(RechargeManageActivity.class);
                break;
            case 1:
                //单独新充值
                checkRechargeAccountStatus();
                break;
            case 2:
                //旧+新充值
                DialogUtils.showBankAccountDialog(getActivity(), true, (dialog, which) -> {
                    switch (which) {
                        case 1:
                            checkRechargeAccountStatus();
                            break;
                        case 2:
                            openActivity(RechargeManageActivity.class);
                            break;
                        default:
                            break;
                    }
                });
                break;
            default:
                checkRechargeAccountStatus();
                break;
        }
    }
    /**
     * The checks run in a fixed order: opened account, then bound card, then transaction password.
     * The first flag equal to "0" shows its prompt and returns, so at most one prompt appears. For
     * example, opened "1" and card "0" gives the bind-card prompt even if the password flag is
     * also "0". The recharge screen opens only when no flag is "0".
     */
    private void checkRechargeAccountStatus() {
        if("0".equalsIgnoreCase(openedAccountFlag)){
            DialogUtils.showDialogSimple(getActivity(), "请先进行开户",
                    "立即开户", true, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View widget) {
                            openActivity(DepositAppRegistAuthActivity.class);
                        }
                    });
            return;
        }else if("0".equalsIgnoreCase(onCardFlag)){
            DialogUtils.showDialogSimple(getActivity(), "请先完成绑卡",
                    "立即绑卡", true, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View widget) {
                            openActivity(JxBoundCardActivity.class);
                        }
                    });
            return;
        }else if("0".equalsIgnoreCase(transPwdFlag)){
            DialogUtils.showDialogSimple(getActivity(), "请先设置存管账户交易密码",
                    "立即设置", true, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View widget) {
                            Bundle bundle = new Bundle();
                            // source 1 is the extra this fragment sends to the password screen, in
                            // both the recharge and withdraw gates.
                            bundle.putInt("source",1);
                            openActivity(JxPwdAuthActivity.class,bundle);

                        }
                    });
            return;
        }
        openActivity(DepositRechargeManageActivity.class);
    }
    /**
     * Same gate and order as checkRechargeAccountStatus, but the final step opens the withdraw
     * screen. Keep the two in step when changing a prompt or a flag.
     */
    private void checkWithdrawAccountStatus() {
        if("0".equalsIgnoreCase(openedAccountFlag)){
            DialogUtils.showDialogSimple(getActivity(), "请先进行开户",
                    "立即开户", true, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View widget) {
                            openActivity(DepositAppRegistAuthActivity.class);
                        }
                    });
            return;
        }else if("0".equalsIgnoreCase(onCardFlag)){
            DialogUtils.showDialogSimple(getActivity(), "请先完成绑卡",
                    "立即绑卡", true, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View widget) {
                            openActivity(JxBoundCardActivity.class);
                        }
                    });
            return;
        }else if("0".equalsIgnoreCase(transPwdFlag)){
            DialogUtils.showDialogSimple(getActivity(), "请先设置存管账户交易密码",
                    "立即设置", true, new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View widget) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("source",1);
                            openActivity(JxPwdAuthActivity.class,bundle);
                        }
                    });
            return;
        }
        openActivity(DepositWithdrawManageActivity.class);
    }

    /**
     *<pre>
     *     method://充值开关check
     *     parame:
     *     return:
     * </pre>
     */
    private int rechargeSwitch =0;
    /**
     * The button is disabled so repeated taps don't start several checks while one is pending. The
     * error handler and the non-success branch re-enable it.
     */
    private void requestRechargeCheck(){
        btn_recharge.setEnabled(false);
        addSubscription(ReactiveApiClient.getService()
                .toCheckRechargeSwitch(RequestBuilder.build(null,"depositSwitch/toCheckRechargeSwitch.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRechargeStatusLoaded,throwable -> {
                    showNetworkError();
                    btn_recharge.setEnabled(true);
                }));
    }
    private void onRechargeStatusLoaded(CheckRechargeStatusResp resp){
        // Only result "1" counts as success. For any other result the server's errMsg is shown,
        // and a null response only re-enables the button.
        if (resp==null||!"1".equalsIgnoreCase(resp.result)){
            if (resp != null) showLongToast(resp.errMsg);
            btn_recharge.setEnabled(true);
            return;
        }
        if (resp.data != null) {
            btn_recharge.setEnabled(true);
            // The switch is stored in the field before dispatching because dispatchRechargeFlow
            // reads the field, not this response.
            rechargeSwitch = resp.data.isoff;
            AppLog.logCategory3("充值开关"+rechargeSwitch);
            dispatchRechargeFlow();
        }
    }

    public void requestAccountInfo() {
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = appContext.getUserId();
        // The reply updates AppConfig.userType and the three flags. These decide both the asset
        // layout and the recharge and withdraw gates.
        addSubscription(ReactiveApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(req,"app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccountInfoLoaded, throwable -> showNetworkError()));
    }

    private void onAccountInfoLoaded(DepositAccountInfoResp resp){
        if (resp!=null&&"1".equalsIgnoreCase(resp.result)){
            // Both the outer result and data.result must be "1". Otherwise the user type and flags
            // keep their previous values.
            if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)){
                // AppConfig.userType is static and shared. onClick, showWithdrawDialog,
                // showRechargeDialog and onAssetListLoaded all branch on it. requestAssetList and
                // requestAccountInfo are sent together and their replies can arrive in either order,
                // so a stored asset list is laid out again once the user type arrives.
                AppConfig.userType = resp.data.userType;//利用用户类型刷新ui
                openedAccountFlag = resp.data.isOpenedAccount;
                onCardFlag = resp.data.isOnCard;
                transPwdFlag = resp.data.isTransPwd;
                // The relabel message is queued, so the layout switches after this callback
                // returns. The amounts replayed on the next line are written into the views before
                // that.
                handler.sendEmptyMessage(0);
                if (lastAssetListResp != null) onAssetListLoaded(lastAssetListResp);
                AppLog.logCategory3("个人中心用户状态：" + AppConfig.userType);
            }
        }
    }

    /**
     * The four requests are independent and their replies can arrive in any order. Each callback
     * touches only its own views, except that account info replays the stored asset list.
     */
    public void refreshData() {
        //查询资产列表
        requestAssetList();
        //查询优惠券数量
        requestCouponCount();
        //存管接口查询用户类型
        requestAccountInfo();
        //弹出公告类型
        requestPopupNotice();
    }


    /**
     * Type 1 gets the frozen/available layout. Types 0 and 2, and any unknown value, get the full
     * four-column layout.
     */
    private void setInitAssetsFlag() {
            switch (AppConfig.userType){
                case 0:
                case 2:
                    showAvailableLabels();
                    break;
                case 1:
                    showFrozenLabels();
                    break;
                default:
                    showAvailableLabels();
                    break;
            }
    }


    /**
     * Each view is null-checked, so a call before injection skips that view instead of failing.
     * Columns 0 and 2 are made visible again in case showFrozenLabels hid them earlier.
     */
    private void showAvailableLabels(){
        //ui 显示资产类型
        if (tv_asset_name0 != null) {
            tv_asset_name0.setVisibility(View.VISIBLE);
        }
        if (tv_asset_info0 != null) {
            tv_asset_info0.setVisibility(View.VISIBLE);
        }

        if (tv_asset_name2 != null) {
            tv_asset_name2.setVisibility(View.VISIBLE);
        }
        if (tv_asset_info2 != null) {
            tv_asset_info2.setVisibility(View.VISIBLE);
        }

        if (tv_asset_name1 != null) {
            tv_asset_name1.setText("可用金额");
        }
        if (tv_asset_name3 != null) {
            tv_asset_name3.setText("存管可用金额");
        }
    }
    /**
     * This layout matches case 1 of onAssetListLoaded. Columns 0 and 2 are hidden, column 1 takes
     * freezeAmountcg, and column 3 takes availableCgText.
     */
    private void showFrozenLabels(){
        //ui 显示资产类型

        tv_asset_name0.setVisibility(View.GONE);//隐藏第一列的资产类型
        tv_asset_info0.setVisibility(View.GONE);

        tv_asset_name2.setVisibility(View.GONE);//隐藏第三列的资产类型
        tv_asset_info2.setVisibility(View.GONE);

        tv_asset_name1.setText("冻结金额");//银行存管账户使用第二列
        tv_asset_name3.setText("可用金额");//银行存管账户可用金额



    }

    /**
     * Both strings are kept as fields for the type 2 withdraw chooser's labels. They start at
     * "0.00" and change only on a successful asset list.
     */
    private String availableCgText = "0.00";
    private String availableText = "0.00";
    /**
     * Holds the last successful asset list so onAccountInfoLoaded can lay it out again once the
     * user type is known.
     */
    private AssetListResp lastAssetListResp;
    private void requestAssetList() {
        AssetListReq req = new AssetListReq();
        req.userId = appContext.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .findAssetList(RequestBuilder.build(req,"appAccount/findAccount.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAssetListLoaded, throwable -> {
                    ToastUtils.dismissLoading();
                    showNetworkError();
                }));
    }
    public void onAssetListLoaded(AssetListResp resp){
        // A failed or null reply returns without touching the views or the stored response, so the
        // previous amounts stay on screen.
        if (resp==null||!"1".equalsIgnoreCase(resp.result)){
            return;
        }
        if (resp.data != null) {
            lastAssetListResp = resp;
            ToastUtils.dismissLoading();
            // The pattern groups digits in threes and always prints two decimals. For example,
            // 1234567.5 becomes "1,234,567.50", and because of the 0 before the point, 0 becomes
            // "0.00".
            DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
            String totalAmountText = df.format(resp.data.totalAmount);
            String freezeAmount = df.format(resp.data.freezeAmount);
            String freezeAmountcg = df.format(resp.data.freezeAmountcg);
            String incomeAllAmount = df.format(resp.data.incomeAllAmount);
            availableText = df.format(resp.data.availableAmount);
            availableCgText = df.format(resp.data.availableAmountcg);
            String unincomeAmount = df.format(resp.data.unincomeAmount);

            // Only tv_total_asset is null-checked, and it stands in for all the injected views:
            // they exist together after onCreateView or not at all.
            if (tv_total_asset != null) {
                // The total-asset view is filled with unincomeAmount.
                tv_total_asset.setText(unincomeAmount);
                tv_acquired_income.setText(incomeAllAmount);

                switch (AppConfig.userType){
                    case 0:
                    case 2:
                        tv_asset_info0.setText(freezeAmount);
                        tv_asset_info1.setText(availableText);
                        // Deposit-side amounts appear only when openedAccountFlag is "1". Before
                        // account info arrives the flag is null and "--" shows, which the replay
                        // from onAccountInfoLoaded later replaces.
                        if ("1".equalsIgnoreCase(openedAccountFlag)) {
                            tv_asset_info2.setText(freezeAmountcg);
                            tv_asset_info3.setText(availableCgText);
                        }else {
                            tv_asset_info2.setText("--");
                            tv_asset_info3.setText("--");
                        }
                        break;
                    case 1:
                        // For type 1, column 1 shows the deposit frozen amount and column 3 the
                        // deposit available amount. Columns 0 and 2 are hidden, so they aren't
                        // written.
                        if ("1".equalsIgnoreCase(openedAccountFlag)) {
                            tv_asset_info3.setText(availableCgText);//可用
                            tv_asset_info1.setText(freezeAmountcg);//冻结
                        }else {
                            tv_asset_info3.setText("--");
                            tv_asset_info1.setText("--");
                        }
                        break;
                    // Unknown user types render like types 0 and 2, matching the default in
                    // setInitAssetsFlag.
                    default:
                        tv_asset_info0.setText(freezeAmount);
                        tv_asset_info1.setText(availableText);
                        if ("1".equalsIgnoreCase(openedAccountFlag)) {
                            tv_asset_info2.setText(freezeAmountcg);
                            tv_asset_info3.setText(availableCgText);
                        }else {
                            tv_asset_info2.setText("--");
                            tv_asset_info3.setText("--");
                        }
                        break;
                }
            }
        }
    }
    private void requestCouponCount(){
        FindCouponCountReq req = new FindCouponCountReq();
        req.userId = appContext.getUserId();
        // The type "0" and status "1" filter values go to the server as given. Only the returned
        // count is used.
        req.type = "0";
        req.status = "1";
        // This request goes through AppApi's callback handler, not addSubscription, so it isn't
        // tracked with the Rx subscriptions.
        AppApi.getInstance().findCouponCount(req, new JsonResponseHandler<FindCouponCountResp>(FindCouponCountResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, FindCouponCountResp response) {
                ToastUtils.dismissLoading();
                if (response!=null && response.data!=null){
                    //根据服务器返回的代金券个数确定是否显示代金券的new标志
                    if ("0".equalsIgnoreCase(response.data.count)) {
                        iv_sign_myticket.setVisibility(View.GONE);
                    } else {
                        iv_sign_myticket.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String rawData, Throwable error) {
                ToastUtils.dismissLoading();

            }
        });
    }
    /**
     * <pre>
     *      method:获取可提现余额 提现
     *      parame:@param null
     *      return:null
     * </pre>
     */
    private void requestWithdrawMsg() {
        GetWithdrawMsgReq req = new GetWithdrawMsgReq();
        req.userId = appContext.getUserId();
        // The loading indicator shown here is dismissed on every exit of onWithdrawMsgLoaded
        // except the default branch. There, checkBankCardForWithdraw dismisses it in both of its
        // callbacks.
        ToastUtils.showLoading(getActivity());
        addSubscription(ReactiveApiClient.getService()
                .getWithdrawMsg(RequestBuilder.build(req, "withdraw/app/getWithdrawMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWithdrawMsgLoaded, throwable -> {
                    ToastUtils.dismissLoading();
                    showNetworkError();
                }));
    }
    private void onWithdrawMsgLoaded(GetWithdrawMsgResp resp){
        if (resp==null||!"1".equals(resp.result)||resp.data==null){
            ToastUtils.dismissLoading();
            if (resp != null) showShortToast(resp.errorMsg);
            return;
        }
        if (resp.data!=null) {
            // "2" asks for real-name verification, "3" asks for a bound phone, and "0" shows the
            // server message. Any other code proceeds to the bank card check, and the loading
            // indicator keeps showing.
            switch (resp.data.result) {
                case "2"://code=2,实名未认证
                    //执行实名验证
                    ToastUtils.dismissLoading();
                    DialogUtil.showRealNameAuthDialog(getActivity(),false);
                    break;
                case "3"://code=3,未绑定手机
                    //执行绑定手机
                    ToastUtils.dismissLoading();
                    showRealPhoneDialog(getActivity());
                    break;
                case "0"://显示弹窗的错误信息
                    ToastUtils.dismissLoading();
                    showShortToast(resp.data.msg);
                    break;
                default:
                    checkBankCardForWithdraw();
                    break;
            }
        }
    }
    public void checkBankCardForWithdraw() {
        //查询绑定银行卡信息
        FindOnlyOneCardInfoReq req = new FindOnlyOneCardInfoReq();
        req.userId = appContext.getUserId();
        // Withdrawal opens only when the card query returns data.result "1". Any other value shows
        // the dialog that leads to MaintainBankCardActivity.
        AppApi.getInstance().findOnlyOneCardInfo(req, new JsonResponseHandler<FindOnlyOneCardInfoResp>(FindOnlyOneCardInfoResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, FindOnlyOneCardInfoResp response) {
                ToastUtils.dismissLoading();
                if (response != null && response.data != null) {
                    if ("1".equalsIgnoreCase(response.data.result)) {
                        openActivity(WithdrawManageActivity.class);
                    } else {
                        DialogUtils.showDialogWithButtons(getActivity(), "为了保护你的资金安全，安融手机上线同卡进出，请您重新绑定银行卡", "返回", "立即绑卡", new DialogUtils.ButtonListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View widget) {
                                openActivity(MaintainBankCardActivity.class);
                            }

                            @Override
                            public void onNegativeClick(Dialog dialog, View widget) {
                                super.onNegativeClick(dialog, widget);
                            }
                        });
                    }
                } else {
                    showShortToast(response.errorMsg);
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String rawData, Throwable error) {
                ToastUtils.dismissLoading();
            }
        });
    }
    /**
     * The dialog is shown on getActivity(), but PhoneAuthActivity is started from the passed
     * context.
     */
    protected void showRealPhoneDialog(Context context) {
        //show Dialog
        DialogUtils.showDefaultDialog(getActivity(), context.getResources().getString(R.string.real_phone_dialog_info), new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View widget) {
                Intent intent = new Intent(context, PhoneAuthActivity.class);
                context.startActivity(intent);

            }

            @Override
            public void onNegativeClick(Dialog dialog, View widget) {
                super.onNegativeClick(dialog, widget);
            }
        });
    }

    /**
     * <pre>
     *     method:统一加载弹窗Dialog
     *     parame:@param
     *     return:void
     * </pre>
     */
    private void requestPopupNotice(){
        DepositNoticeReq req = new DepositNoticeReq();
        req.userId = appContext.getUserId();
        // Errors are swallowed here, so a failed notice request shows no network error, unlike the
        // other requests.
        addSubscription(ReactiveApiClient.getService()
                .showPopUp(RequestBuilder.build(req, "webLogin/showPopUp.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPopupNoticeLoaded, throwable -> {}));
    }
    private void onPopupNoticeLoaded(JYCordResp resp){
        if (resp==null||!"1".equalsIgnoreCase(resp.result)){
            return;
        }
        if (resp.data!=null) {
            // A notice opens only when show is "1". An empty address gives a toast instead of the
            // dialog.
            if ("1".equalsIgnoreCase(resp.data.show)) {
                if(!"".equalsIgnoreCase(resp.data.address)) {
                    openWebView(resp.data.address);
                }else {
                    showShortToast("获取金云卡详情链接有误！");
                }
            }
        }
    }
    /**
     * The URL is opened only if the user confirms the dialog. The intent starts from the
     * application context, not an activity, so FLAG_ACTIVITY_NEW_TASK is required for
     * startActivity to succeed.
     */
    public void openWebView(final String url) {

                DialogUtils.showJycordDialog(getActivity(), new DialogUtils.ButtonListener() {

                    @Override
                    public void onPositiveClick(Dialog dialog, View widget) {
                        Intent gotoweb = new Intent(getActivity(), WebViewActivity.class);
                        gotoweb.putExtra("data", new WebViewData(url));
                        gotoweb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppContext.getApplication().startActivity(gotoweb);
                    }
                });
            }
}
