/*
 * Resets the trade password through a two-step entry in a grid password view. The first entry is
 * stored, the grid is cleared for a repeat entry, and both entries must match before the new
 * password is sent. step holds the stage (0 for the first entry, 1 for the repeat), and both the
 * password listener and the button click branch on it. The old password comes from the
 * "updateActivity" extra and is encrypted together with the new one in submitNewPassword. On
 * success a timed dialog finishes the activity; a mismatch or a refused change sends the user back
 * to step 0.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.CryptoUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.ChangePayPwdReq;
import com.telrenex.app.beans.response.ChangePayPwdResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.gridpasswordview.GridPasswordView;

import cz.msebera.android.httpclient.Header;

/**
 * 重置交易密码
 */
public class ResetPayPwdActivity extends BaseMXActivity {

    @ViewInject(R.id.gpv_normal) private GridPasswordView passwordView;
    @ViewInject(R.id.tv_paypwd) private TextView tipView;
    @ViewInject(R.id.bt_paypwd1) private TextView submitButton;

    /**
     * Captured when the grid is full at step 0, then compared with secondPassword at step 1.
     */
    private String firstPassword;
    private String secondPassword;
    private String oldPassword;
    /**
     * 0 while the first password is being entered and 1 while it is being repeated; resetInput
     * sets it back to 0.
     */
    private int step = 0;

    @Override
    public int setLayoutResId() {
        return R.layout.setting_pay_pwd;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("重置交易密码");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            oldPassword = bundle.getString("updateActivity");
        }

        tipView.setText("请输入新的交易密码");
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Any edit disables the button until the grid is full again, so a partial entry
                // cannot be submitted.
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
            }

            @Override
            public void onInputFinish(String psw) {
                submitButton.setEnabled(true);
                submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
                // The full entry is saved to the slot for the current step; another full entry at
                // the same step overwrites it.
                if (step == 0) {
                    firstPassword = passwordView.getPassWord();
                } else {
                    secondPassword = passwordView.getPassWord();
                }
            }
        });
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.bt_paypwd1}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_paypwd1:
                if (step == 0) {
                    // Moves to step 1: the grid is cleared and the button waits for a full repeat
                    // entry.
                    passwordView.clearPassword();
                    submitButton.setText("完 成");
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
                    tipView.setText("请再次输入交易密码");
                    step ++;
                } else {
                    // On a mismatch a dialog is shown and entry restarts at step 0, rather than
                    // only clearing the repeat entry.
                    if (!firstPassword.equals(secondPassword)) {
                        DialogUtils.showOkDefaultDialog(context, "两次输入不一致", null);
                        this.resetInput();
                        return;
                    }
                    this.submitNewPassword();
                }
                break;
        }

    }

    /**
     * Restores the step-0 screen; the stored passwords stay until they are overwritten by the next
     * full entries.
     */
    private void resetInput() {
        submitButton.setText("下一步");
        submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
        submitButton.setEnabled(false);
        passwordView.clearPassword();
        tipView.setText("请输入新的交易密码");
        step = 0;
    }

    private void submitNewPassword() {
        ToastUtils.showLoading(this);
        ChangePayPwdReq req = new ChangePayPwdReq();
        // Both passwords are encrypted with CryptoUtil.encryptDefault, and isEncode and typeCode
        // are both sent as "2".
        req.oldPayPassword = CryptoUtil.encryptDefault(oldPassword);
        req.isEncode = "2";
        req.payPassword = CryptoUtil.encryptDefault(secondPassword);
        req.typeCode = "2";
        req.userId = app.getUserId();

        AppApi.getInstance().changePayPassword(req, new JsonResponseHandler<ChangePayPwdResp>(ChangePayPwdResp.class) {
            @Override
            public void onParseFailed(int statusCode, Header[] headers, String errorResponse, Throwable e) {
                ToastUtils.dismissLoading();
                showNoNetWorkToast();
            }

            @Override
            public void onParsed(int statusCode, Header[] headers, ChangePayPwdResp resp) {
                ToastUtils.dismissLoading();
                // The screen finishes only when resp.result and resp.data.result are both "1"
                // (ignoring case); if only the inner result is refused, data.msg is shown and
                // entry restarts.
                if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                    if ("1".equalsIgnoreCase(resp.data.result)) {
                        DialogUtils.showTimedDialog(context, "交易密码设置成功", () -> finish());
                    } else {
                        DialogUtils.showTimedDialog(context, resp.data.msg, null);
                        resetInput();
                    }
                } else {
                    // When the outer result fails, the message is shown only if data is present,
                    // and entry restarts either way.
                    if (resp != null && resp.data != null) {
                        showShortToast(resp.data.msg);
                    }
                    resetInput();
                }
            }
        });
    }
}
