/*
 * Offers the deposit-account trade-password change entry and a second entry for the app pay
 * password. initView fetches the deposit account info into accountOpened and transPwdSet and sets
 * the second entry's visibility from AppConfig. The change entry goes to JxPwdAuthActivity with
 * source 2 when the account is opened and has a password, with source 4 after a prompt when it has
 * none, and to account opening otherwise. The other entry first asks the server whether a pay
 * password exists and picks the setting or updating screen from that answer.
 */
package com.telrenex.deposit.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.mobile.base.util.AppLog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.SettingPayPwdActivity;
import com.telrenex.app.activity.UpdatePayPwdActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.IsContainTradeCodeReq;
import com.telrenex.app.beans.response.IsContainTradeCodeResp;
import com.telrenex.app.utils.AnalyticsTracker;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Shares its account-info loading and visibility rule with the find screen. It differs in the
 * title, in source 2 for an existing password, and in the pay-password check behind the
 * rl_find_pay_pwd entry.
 */
public class JxPwdSettingsActivity extends BaseMXActivity {
    @ViewInject(R.id.rl_find_pay_pwd)
    private RelativeLayout findPayPwdLayout;
    /**
     * Null until the account query succeeds; only the string "1" counts as true.
     */
    private String transPwdSet;
    private String accountOpened;

    @Override
    public int setLayoutResId() {
        return R.layout.jx_pwd_setting;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改交易密码");
        loadAccountInfo();
        updateVisibility();
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.rl_change_pay_pwd,R.id.rl_find_pay_pwd})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_find_pay_pwd:
                notePointUmeng("mg_01_01_01_01");
                checkTradePassword();
                break;
            case R.id.rl_change_pay_pwd:
                notePointUmeng("mg_01_02_01_01");
                // Flags still null, because the query failed or has not returned, take the
                // not-opened branch.
                if("1".equals(accountOpened)){
                    if("1".equals(transPwdSet)){
                        //校验手机号码，发送短信，输入验证码后跳转到设置密码界面
                        Bundle bundle = new Bundle();
                        bundle.putInt("source", 2);
                        startActivity(JxPwdAuthActivity.class, bundle);
                    }
                    else{
                        DialogUtils.showOkDefaultDialog(this,"请先设置存管账户交易密码", new DialogUtils.ButtonListener(){
                            @Override
                            public void onPositiveClick(Dialog dialog,View view){
                                Bundle bundle = new Bundle();
                                bundle.putInt("source", 4);
                                startActivity(JxPwdAuthActivity.class, bundle);
                            }
                        });
                    }
                }else{
                    DialogUtils.showOkDefaultDialog(this, "请先完成开户",new DialogUtils.ButtonListener(){
                        @Override
                        public void onPositiveClick(Dialog dialog, View view){
                            startActivity(DepositAppRegistAuthActivity.class);
                        }
                    });
                }
                break;
        }
    }

    /**
     * The loading indicator stays up until handleTradeCodeStatus or the error handler dismisses
     * it.
     */
    private void checkTradePassword() {
        IsContainTradeCodeReq tradeCodeReq = new IsContainTradeCodeReq();
        tradeCodeReq.userId = app.getUserId();
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().checkPayPassword(RequestBuilder.build(tradeCodeReq,"userPayPW/checkPayPassword.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleTradeCodeStatus,
                        throwable -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    /**
     * Acts only when result is "1". data.result then picks the screen: "0" asks before opening
     * SettingPayPwdActivity, "1" opens it directly, and "2" logs and opens UpdatePayPwdActivity.
     * Any other code, or a result other than "1", only closes the loading indicator.
     */
    private void handleTradeCodeStatus(IsContainTradeCodeResp payPasswordResp) {
        ToastUtils.dismissLoading();
        if ("1".equalsIgnoreCase(payPasswordResp.result)) {
            switch (payPasswordResp.data.result) {
                case "0":
                    DialogUtils.showDialogWithButtons(this, "您还没有设置交易密码，请设置",
                            "取消", "设置密码", new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View v) {
                                    startActivity(SettingPayPwdActivity.class);
                                }

                                @Override
                                public void onNegativeClick(Dialog dialog, View v) {
                                    // Cancelling keeps the base behaviour and also records the
                                    // cancel_set_paypwd analytics event.
                                    super.onNegativeClick(dialog, v);
                                    AnalyticsTracker.onEvent(JxPwdSettingsActivity.this, "cancel_set_paypwd");
                                }
                            });
                    break;
                case "1":
                    startActivity(SettingPayPwdActivity.class);
                    break;
                case "2":
                    AppLog.logInfo("已设置6位数字交易密码");
                    startActivity(UpdatePayPwdActivity.class);
                    break;
            }
        }
    }

    /**
     * 帐户信息查询
     */
    public void loadAccountInfo() {
        DepositAccountInfoReq accountInfoReq = new DepositAccountInfoReq();
        accountInfoReq.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService().findAccountCartMsg(RequestBuilder.build(accountInfoReq, "app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        this::storeAccountInfo, throwable -> showNoNetWorkToast()));
    }

    /**
     * Stores the flags only when result, data and data.result all pass; other responses keep the
     * earlier values.
     */
    private void storeAccountInfo(DepositAccountInfoResp accountInfoResp) {
        if (accountInfoResp != null && "1".equalsIgnoreCase(accountInfoResp.result)) {
            if (accountInfoResp.data != null) {
                if ("1".equalsIgnoreCase(accountInfoResp.data.result)) {                   //查询成功
                    transPwdSet = accountInfoResp.data.isTransPwd;                               //是否已设置帐号交易密码
                    accountOpened = accountInfoResp.data.isOpenedAccount;                        //是否已开通帐号
                }
            }
        }

    }

    /**
     * Same rule as the find screen: the entry is visible only when realNameStatus is not "1" and
     * accountOpenStatus is neither "1" nor "2", compared ignoring case.
     */
    private void updateVisibility(){
        if(!"1".equalsIgnoreCase(AppConfig.realNameStatus) && !"1".equalsIgnoreCase(AppConfig.accountOpenStatus)
                && !"2".equalsIgnoreCase(AppConfig.accountOpenStatus)){
            findPayPwdLayout.setVisibility(View.VISIBLE);
        }
        else{
            findPayPwdLayout.setVisibility(View.GONE);
        }
    }

}
