/*
 * Drives the purchase screen for one activity. It reads the per-purchase cap and activity id from
 * the launching intent, loads the account balance, the borrow details and a bottom notice, then
 * submits a password-protected investment. refreshData starts three independent requests, and each
 * callback fills its own labels, so they can finish in any order. The can-buy label waits on
 * loadBorrowInfo, which sets investableAmount and may then call loadInvestAmount to cap that
 * figure by restrictionAmount minus what the user has already invested. The submitEnabled flag
 * blocks duplicate submissions, and a successful purchase records statistics and then closes the
 * screen.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.CryptoUtil;
import com.app.mobile.base.util.NumberUtil;
import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindAccountReq;
import com.telrenex.app.beans.request.FindInvestNoticeConfReq;
import com.telrenex.app.beans.request.InvestSeptadTicketReq;
import com.telrenex.app.beans.request.SaveUserReq;
import com.telrenex.app.beans.response.FindAccountResp;
import com.telrenex.app.beans.response.FindBorrowInfoResp;
import com.telrenex.app.beans.response.FindInvestNoticeConfResp;
import com.telrenex.app.beans.response.GetInvestAmountResp;
import com.telrenex.app.beans.response.InvestSeptadTicketResp;
import com.telrenex.app.beans.response.SaveUserResp;
import com.telrenex.app.callback.LifecycleCallback;
import com.telrenex.app.utils.AuthUtil;
import com.telrenex.app.utils.EventTracker;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class TimelyBenefitsBuyActivity extends BaseMXActivity{
    @ViewInject(R.id.et_buy_amount)
    private EditText buyAmountInput; //购买金额
    @ViewInject(R.id.et_pwd)
    private EditText pwdInput; //交易密码
    @ViewInject(R.id.tv_can_buy_amount)
    private TextView canBuyAmountText; //可购买金额
    @ViewInject(R.id.tv_can_used_amount)
    private TextView canUsedAmountText;  //可用余额
    @ViewInject(R.id.tv_bottom_hint)
    private TextView bottomHintText;
    @ViewInject(R.id.iv_bottom_hint)
    private ImageView bottomHintIcon;
    @ViewInject(R.id.ll_bottom_hint)
    private LinearLayout bottomHintLayout;

    /**
     * Read from the intent extras in initView; getDouble yields 0.0 when the key is missing.
     */
    private double restrictionAmount; //单笔购买上限

    /**
     * Total borrow amount minus the amount already invested, set in loadBorrowInfo; it stays 0
     * until that callback runs.
     */
    private double investableAmount; //可投资金额
    /**
     * Whole yuan only: the cast in onAccountLoaded drops the fraction, so 123.45 is stored as 123,
     * while the label keeps two decimals.
     */
    private int availableAmount; //可用余额

    private int activeId;
    /**
     * Cleared when a submission starts and set back on every failure path; after a successful
     * purchase it stays false because the screen then finishes.
     */
    boolean submitEnabled = true; //提交按钮是否可以点击
    /**
     * Amount this user has already put into the activity, filled by loadInvestAmount and
     * subtracted from restrictionAmount.
     */
    private int investedAmount = 0;
    private String inputText = "";

    @Override
    public int setLayoutResId() {
        return R.layout.timely_benefits_buy_activity;
    }

    @Override
    public void initView() {
        // Binds the password field to a MinXinKeyboard in numeric mode.
        MinXinKeyboard minXinKeyboard = new MinXinKeyboard(this);
        minXinKeyboard.bindEditText(pwdInput,MinXinKeyboard.TYPE.NUM);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("认购活元佳", new OnTitleMiddleClickListener[0]);
        // getExtras returns null when the launcher passed no extras, so the caller must supply
        // restrictionAmount and activeId.
        Bundle activityParameters = getIntent().getExtras();
        restrictionAmount = activityParameters.getDouble("restrictionAmount");
        activeId = activityParameters.getInt("activeId");

        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("borrow_id", "" + activeId);
        //埋点需要添加borrow_id
        EventTracker.trackEvent(eventMap);
    }

    @Override
    public void loadData() {
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: the screen closes when the check calls onEnter or onError and
        // stays open on onExit.
        AuthUtil.checkAccountStatus(this,new LifecycleCallback() {
            @Override
            public void onEnter() {
                finish();
            }

            @Override
            public void onExit() {
            }

            @Override
            public void onError() {
                finish();
            }
        });
    }

    /**
     * 加载需要ui渲染的数据
     */
    public void refreshData(){
        // These three loads are not chained; only loadBorrowInfo goes on to trigger
        // loadInvestAmount.
        loadAccount();
        loadBorrowInfo(activeId);
        loadInvestNoticeConf();
    }

    /**
     * 查找当前账户信息
     */
    private void loadAccount() {
        FindAccountReq params = new FindAccountReq();
        params.userId = app.getUserId();
        // This is the only load that shows the spinner, and both of its callbacks dismiss it.
        ToastUtils.showLoading(this);
        addSubscription(
                ReactiveApiClient.getService().findAccount(
                        RequestBuilder.build(params, "account/findAccount.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onAccountLoaded,
                                throwable -> {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                })
        );
    }

    /**
     * Runs on the main thread; dismisses the spinner shown in loadAccount.
     */
    private void onAccountLoaded(FindAccountResp obj) {
        ToastUtils.dismissLoading();
        // A result of "1", in any letter case, counts as success; any other result shows the
        // server's errorMsg.
        if ("1".equalsIgnoreCase(obj.result)) {
            //单位元
            availableAmount = (int)obj.data.availableAmount;
            canUsedAmountText.setText(NumberUtil.scaleValue(obj.data.availableAmount, 2) + "元");
        } else {
            showShortToast(obj.errorMsg);
        }
    }

    /**
     * 查找热点活动底部配置
     */
    private void loadInvestNoticeConf() {
        FindInvestNoticeConfReq params = new FindInvestNoticeConfReq();
        addSubscription(
                ReactiveApiClient.getService().findInvestNoticeConf(
                        RequestBuilder.build(params, "borrowApp/findInvestNoticeConf.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::onInvestNoticeLoaded,
                                throwable -> {
                                    // A network failure shows the no-network toast and dismisses
                                    // any open spinner.
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                })
        );
    }

    private void onInvestNoticeLoaded(FindInvestNoticeConfResp obj) {
        // Only an exact "1" counts as success here; any other result leaves the hint area
        // unchanged.
        if ("1".equals(obj.result)) {
            // A blank message hides only the text view; otherwise the whole layout is shown and
            // the icon is loaded from imgUrl.
            if (TextHelper.isBlank(obj.data.investMsg)) {
                bottomHintText.setVisibility(View.GONE);
            } else {
                bottomHintLayout.setVisibility(View.VISIBLE);
                bottomHintText.setText(obj.data.investMsg);
                AppContext.getImageLoader().displayImage(obj.data.imgUrl, bottomHintIcon);
            }
        }
    }

    /**
     * 获取投资记录金额
     */
    public void loadInvestAmount() {
        String userId = app.getUserId();
        String borrowId = activeId + "";
        AppLog.logInfo("borrowId:" + borrowId);
        // userId and borrowId go in the query string of the path instead of a request object.
        String params = "invest/getInvestAmount.mxd?userId=" + userId + "&borrowId=" + borrowId;
        AppApi.getInstance().getInvestAmount(params, new JsonResponseHandler<GetInvestAmountResp>(GetInvestAmountResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, GetInvestAmountResp obj) {
                if ("1".equalsIgnoreCase(obj.result) && obj.data != null) {
                    investedAmount = obj.data.amount;
                    // Shows the smaller of investableAmount and the remaining allowance. Example:
                    // cap 10000, invested 3000, investable 5000: 5000 > 7000 is false, so the
                    // label reads "5000.0" with no unit. With investable 8000 it reads "7000.0元".
                    canBuyAmountText.setText(investableAmount > (restrictionAmount - investedAmount) ? (restrictionAmount - investedAmount) + "元" : (investableAmount + ""));
                }
            }

            // Parse failures are ignored, so the label keeps its earlier text.
            @Override
            public void onParseFailed(int statusCode, Header[] headers, String msg, Throwable throwable) {
            }
        });
    }

    /**
     * 提交投资
     */
    public void submitInvest() {
        String inputMoney =  buyAmountInput.getText().toString().trim();
        final String pwd = pwdInput.getText().toString().trim();
        // Checks run in order (empty amount, more than nine characters, empty password) and only
        // the first failure is shown. Length is tested, not value, so the ten-character
        // "1234567890" is rejected.
        if (TextHelper.isBlank(inputMoney)) {
            showShortToast("请输入投资金额");
        } else if (inputMoney.length() > 9) {
            showShortToast("购买金额不能大于交易限额");
        } else if (TextHelper.isBlank(pwd)) {
            showShortToast("请输入交易密码");
        } else {
            String borrowId = activeId + "";
            InvestSeptadTicketReq params = new InvestSeptadTicketReq();
            params.userId = app.getUserId();
            params.borrowId = borrowId + "";
            params.amount = inputMoney;
            params.isEncode = 2;
            // The password is sent encrypted by CryptoUtil.encryptDefault, together with isEncode
            // set to 2.
            params.investPwd = CryptoUtil.encryptDefault(pwd);
            params.ref = AppContext.getInstance().getAppCode();
            params.type = "3";
            params.clientType = "4";
            params.promation = AppContext.getInstance().getAppCode();
            params.source = "2";

            // A second tap while a request is pending does nothing here; onClick checks the same
            // flag before calling this method.
            if (submitEnabled) {
                ToastUtils.showLoading(this);
                // Cleared before the request goes out, so taps during the network round trip are
                // ignored.
                submitEnabled = false;
                AppApi.getInstance().investSeptadTicket(params, new JsonResponseHandler<InvestSeptadTicketResp>(InvestSeptadTicketResp.class) {

                    @Override
                    public void onParsed(int statusCode, Header[] headers, InvestSeptadTicketResp obj) {
                        ToastUtils.dismissLoading();
                        // The outer result is the call status, and the inner data.result decides
                        // the purchase. "1" or "2" count as completed; any other value shows the
                        // message, reloads the screen data and re-enables submit.
                        if ("1".equalsIgnoreCase(obj.result)) {
                            if ("1".equals(obj.data.result)
                                    || "2".equals(obj.data.result)) {
                                showShortToast(obj.data.msg);
                                //成功之后，提交金额到服务端
                                submitUserAmount(inputMoney);
                                //友盟打点
                                notePointUmeng("user_invest");
                            } else {
                                showShortToast(obj.data.msg);
                                refreshData();
                                submitEnabled = true;
                            }
                        } else {
                            showShortToast(obj.errorMsg);
                            submitEnabled = true;
                        }
                    }

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers, String msg, Throwable throwable) {
                        submitEnabled = true;
                        ToastUtils.dismissLoading();
                        // A statusCode of 0 gets the purchase-failed toast; any other code gets
                        // the no-network toast.
                        if(statusCode == 0) {
                            showShortToast("很遗憾，您本次抢购失败，再接再厉!");
                        } else {
                            showNoNetWorkToast();
                        }
                    }
                },"invest/app/investSeptadTicket.mxd"); //传入完整的接口
            }
        }
    }

    /**
     * 提交用户抢购数据
     */
    public void submitUserAmount(String saveMoney) {
        SaveUserReq params = new SaveUserReq();
        // "2" when the stored isHomeVersionB flag is true or absent, since its default is true;
        // otherwise "1".
        params.versionNum = SettingsStore.get(AppContext.getContext(), "isHomeVersionB", true) ? "2" : "1";
        params.type = "3";
        params.amount = saveMoney;

        // Both callbacks finish the activity, so the purchase flow ends here whether the
        // statistics call succeeds or fails.
        AppApi.getInstance().saveUserStatistics(params, new JsonResponseHandler<SaveUserResp>(SaveUserResp.class) {
            @Override
            public void onParsed(int statusCode, Header[] headers, SaveUserResp obj) {
                finish();
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String msg, Throwable throwable) {
                finish();
            }
        });
    }

    /**
     * 查找标详情
     */
    public void loadBorrowInfo(int borrowId) {
        String params = "borrow/findBorrowInfo.mxd?borrowId=" + borrowId;
        AppApi.getInstance().getBorrowInfo(params, new JsonResponseHandler<FindBorrowInfoResp>(FindBorrowInfoResp.class) {

            @Override
            public void onParsed(int statusCode, Header[] headers, FindBorrowInfoResp obj) {
                if ("1".equalsIgnoreCase(obj.result)) {
                    // Remaining room in the borrow; for example, 100000 total with 95000 invested
                    // gives 5000.0.
                    investableAmount = obj.data.amount - obj.data.investAccount;
                    // With no server-side cap, the remaining amount is shown as is; otherwise
                    // loadInvestAmount narrows it using restrictionAmount from the intent.
                    if (obj.data.restrictionAmount == 0) {
                        canBuyAmountText.setText(investableAmount + "元");
                    } else {
                        //根据可投金额和单笔上限计算可输入的金额
                        loadInvestAmount();
                    }
                }
            }

            @Override
            public void onParseFailed(int statusCode, Header[] headers, String msg, Throwable throwable) {
            }
        });
    }

    //按钮点击事件
    @Override
    @OnClick({R.id.iv_topbar_left, R.id.tv_recharge, R.id.tv_forget_password, R.id.submit_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.tv_recharge:
                startActivity(RechargeManageActivity.class);
                break;
            case R.id.tv_forget_password:
                startActivity(AuthStatusActivity.class);
                break;
            case R.id.submit_btn:
                // Taps on submit are ignored while a submission is pending.
                if (submitEnabled) {
                    submitInvest();
                }
                break;
        }
    }
}
