/*
 * Offers two trade-password entries for the deposit account: one opens AuthStatusActivity, the
 * other routes by account state into JxPwdAuthActivity. initView requests the account info, whose
 * response fills accountOpened and transPwdSet, and sets the find entry's visibility from
 * AppConfig's real-name and account-open statuses. Both flags start null and stay null if the
 * query fails or has not yet returned, so a tap in that window takes the "open an account first"
 * path.
 */
package com.telrenex.deposit.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.AuthStatusActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 交易密码找回界面 Activity
 */
public class JxPwdFindActivity extends BaseMXActivity {
    @ViewInject(R.id.rl_find_pay_pwd)
    private RelativeLayout findPayPwdLayout;             //交易密码找回布局
    /**
     * Strings from the server; onClick treats only "1" as true.
     */
    private String transPwdSet;
    private String accountOpened;

    @Override
    public int setLayoutResId() {
        return R.layout.jx_pwd_find;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("找回交易密码");

        loadAccountInfo();
        updatePayPwdEntryVisibility();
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
                startActivity(AuthStatusActivity.class);
                break;
            case R.id.rl_change_pay_pwd:
                notePointUmeng("mg_01_02_01_01");
                // Opened with a password set goes to verification with source 3 (find title).
                // Opened without one prompts first and then uses source 4 (set title). Not opened
                // prompts to finish opening the account through DepositAppRegistAuthActivity.
                if("1".equals(accountOpened)){
                    if("1".equals(transPwdSet)){
                        //校验手机号码，发送短信，输入验证码后跳转到设置密码界面
                        Bundle bundle = new Bundle();
                        bundle.putInt("source", 3);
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
     * Flags change only when data is present and result and data.result are both "1", ignoring
     * case; any other response keeps the previous values.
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
     * The find entry shows only when realNameStatus is not "1" and accountOpenStatus is neither
     * "1" nor "2". For example, statuses "0" and "0" show it, while an accountOpenStatus of "2"
     * hides it. AppConfig is read once in initView, independent of the account query.
     */
    private void updatePayPwdEntryVisibility(){
        if(!"1".equalsIgnoreCase(AppConfig.realNameStatus) && !"1".equalsIgnoreCase(AppConfig.accountOpenStatus)
                && !"2".equalsIgnoreCase(AppConfig.accountOpenStatus)){
            findPayPwdLayout.setVisibility(View.VISIBLE);
        }
        else{
            findPayPwdLayout.setVisibility(View.GONE);
        }
    }
}
