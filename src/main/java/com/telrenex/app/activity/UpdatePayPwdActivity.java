/*
 * Checks the current trade password before it can be changed. The input from a numeric custom
 * keyboard is trimmed, encrypted with CryptoUtil and sent with the user id to
 * "user/verifyPayPasswordByUserId.mxd". When the server accepts it, the plain old password is
 * passed to ResetPayPwdActivity under "updateActivity" and this screen finishes with result code
 * 100. A rejection shows the server message with a way into the forgot-password flow, and a
 * network failure dismisses the loading indicator and shows the no-network toast.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.mobile.base.util.CryptoUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AuthOldPwdReq;
import com.telrenex.app.beans.response.AuthOldPwdResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 请输入原密码页面
 */
public class UpdatePayPwdActivity extends BaseMXActivity {
    @ViewInject(R.id.editText)
    private EditText passwordEditText;
    /**
     * Held from the request until the asynchronous response, so handleVerifyResult can forward the
     * value the user typed.
     */
    private String oldPassword;

    @Override
    public int setLayoutResId() {
        return R.layout.input_old_pwd;
    }

    @OnClick({R.id.bt_isok, R.id.tv_forget_pay})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_isok:
                verifyOldPassword();
                break;
            // Forgot-password leaves this screen for AuthStatusActivity.
            case R.id.tv_forget_pay:
                startActivity(AuthStatusActivity.class);
                finish();

                break;
        }
    }

    @Override
    public void initView() {
        new MinXinKeyboard(this).bindEditText(passwordEditText, MinXinKeyboard.TYPE.NUM);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改交易密码");
    }

    @Override
    public void loadData() {

    }


    /**
     * 验证原交易密码(/user/verifyPayPasswordByUserId.mxd)
     */
    public void verifyOldPassword() {
        // The text is only trimmed; an empty value is still sent to the server.
        oldPassword = passwordEditText.getText().toString().trim();
        ToastUtils.showLoading(this);
        AuthOldPwdReq request = new AuthOldPwdReq();
        // The request carries the encrypted value together with isEncode "2" and the current user
        // id.
        request.isEncode = "2";
        request.payPassword = CryptoUtil.encryptDefault(oldPassword);
        request.userId = app.getUserId();
        // Results are observed on the main thread because the handler changes the UI and starts
        // activities.
        addSubscription(ReactiveApiClient.getService()
                .verifyOldPayPassword(RequestBuilder.build(request, "user/verifyPayPasswordByUserId.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleVerifyResult(response),
                        throwable -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    private void handleVerifyResult(AuthOldPwdResp response) {

        ToastUtils.dismissLoading();
        // Two levels are checked: the outer result "1" means the call succeeded and data.result
        // "1" means the password matched; any other outer result shows errorMsg, and a null
        // response only dismisses the loading indicator.
        if (null != response && "1".equals(response.result)) {
            if ("1".equals(response.data.result)) {
                Bundle bundle = new Bundle();
                bundle.putString("updateActivity", oldPassword);
                startActivity(ResetPayPwdActivity.class, bundle);
                setResult(100);
                finish();
            } else {
                // The positive button goes to AuthStatusActivity, the same place the
                // forgot-password link leads.
                DialogUtils.showDialogWithButtonsFlag(context, response.data.msg, "取消", "忘记密码", true,
                        new DialogUtils.ButtonListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View v) {
                                startActivity(AuthStatusActivity.class);
                                finish();
                            }
                        });
            }
        } else if (null != response) {
            showShortToast(response.errorMsg);
        }
    }
}
