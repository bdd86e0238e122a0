/*
 * Collects a trade password twice on one grid input and submits it once both entries match. The
 * input listener stores a completed entry in mPwd1 or mPwd2, depending on step, and enables the
 * button. A button click in step 0 clears the grid and moves to step 1. In step 1 it compares the
 * two entries and either resets to step 0 or sends the encrypted second entry. A mismatch or a
 * server rejection calls resetPwdInput, while success closes the screen after a timed dialog.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.CryptoUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.ChangePayPwdReq;
import com.telrenex.app.beans.response.ChangePayPwdResp;
import com.telrenex.app.api.AppApi;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.JsonResponseHandler;
import com.telrenex.app.view.gridpasswordview.GridPasswordView;

import cz.msebera.android.httpclient.Header;

/**
 * 设置交易密码
 **/
public class SettingPayPwdActivity extends BaseMXActivity {

    @ViewInject(R.id.gpv_normal)
    private GridPasswordView mPwdInput;
    @ViewInject(R.id.tv_paypwd)
    private TextView mUserAgreeTxt;
    @ViewInject(R.id.bt_paypwd1)
    private TextView mNextBtn;

    /**
     * Entries from the first and second pass; each is overwritten whenever the grid is completed
     * during its step.
     */
    private String mPwd1, mPwd2;
    private int step = 0; //0 输入密码,1 输入确认密码
    /**
     * Read from the fromActivity extra: 1 selects the reset title, and a missing extra leaves 0
     * and the set title.
     */
    private int mFromActivity;

    @Override
    public int setLayoutResId() {
        return R.layout.setting_pay_pwd;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFromActivity = extras.getInt("fromActivity");
        }
        if (mFromActivity == 1) {
            setDefaultAccountCenterStyleTopBar().setTitleMiddleText("重置交易密码");
        } else {
            setDefaultAccountCenterStyleTopBar().setTitleMiddleText("设置交易密码");
        }
        setTitleLeftDrawable(R.drawable.nav_back_white, new OnTitleLeftClickListener() {
            @Override
            public void onTitleLeftClick() {
                // The back arrow records an event point before finishing.
                notePointUmeng("sj_01_01_01_01");
                finish();
            }
        });

        // The button starts disabled and only onInputFinish enables it, so a click always follows
        // a complete entry for the current step.
        mNextBtn.setEnabled(false);
        mNextBtn.setBackgroundResource(R.drawable.paypwd_btn_bg);

        mPwdInput.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Any edit disables the button again, so a partly erased entry cannot be
                // confirmed.
                mNextBtn.setEnabled(false);
                mNextBtn.setBackgroundResource(R.drawable.paypwd_btn_bg);
            }

            @Override
            public void onInputFinish(String psw) {
                mNextBtn.setEnabled(true);
                mNextBtn.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
                if (step == 0) {
                    mPwd1 = mPwdInput.getPassWord();
                } else {
                    mPwd2 = mPwdInput.getPassWord();
                }
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick({R.id.bt_paypwd1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_paypwd1:
                if (step == 0) {
                    // Moving to step 1 clears the grid and disables the button, so mPwd2 must be
                    // newly completed before the comparison below can run.
                    mPwdInput.clearPassword();
                    mNextBtn.setText("完 成");
                    mNextBtn.setEnabled(false);
                    mNextBtn.setBackgroundResource(R.drawable.paypwd_btn_bg);
                    mUserAgreeTxt.setText("请再次输入交易密码");
                    step += 1;
                } else {
                    // A mismatch returns to step 0, where the next completed first entry replaces
                    // mPwd1.
                    if (!mPwd1.equals(mPwd2)) {
                        DialogUtils.showTimedDialog(context, "两次输入不一致", null);
                        resetPwdInput();
                    } else {
                        submitPayPwd();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores the first-step state: prompt text, button text and look, disabled button, empty
     * grid and step 0.
     */
    private void resetPwdInput() {
        mNextBtn.setText("下一步");
        mNextBtn.setBackgroundResource(R.drawable.paypwd_btn_bg);
        mNextBtn.setEnabled(false);
        mPwdInput.clearPassword();
        mUserAgreeTxt.setText("请输入交易密码");
        step = 0;
    }

    private void submitPayPwd() {
        notePointUmeng("sj_01_02_01_01");
        ToastUtils.showLoading(this);
        ChangePayPwdReq payPwdReq = new ChangePayPwdReq();
        // Only the second entry is sent, encrypted with CryptoUtil.encryptDefault; isEncode "2"
        // and typeCode "1" are fixed values.
        payPwdReq.isEncode = "2";
        payPwdReq.payPassword = CryptoUtil.encryptDefault(mPwd2);
        payPwdReq.typeCode = "1";
        payPwdReq.userId = app.getUserId();

        AppApi.getInstance()
                .changePayPassword(payPwdReq, new JsonResponseHandler<ChangePayPwdResp>(ChangePayPwdResp.class) {

                    @Override
                    public void onParseFailed(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }

                    @Override
                    public void onParsed(int statusCode, Header[] header, ChangePayPwdResp response) {
                        ToastUtils.dismissLoading();
                        // Outer and inner result "1" close the screen after the timed dialog. An
                        // inner failure shows the server message and an outer failure its error
                        // text, and both reset to step 0.
                        if (response != null && "1".equalsIgnoreCase(response.result)) {
                            if ("1".equalsIgnoreCase(response.data.result)) {
                                DialogUtils.showTimedDialog(context, "交易密码设置成功", () -> finish());

                            } else {
                                DialogUtils.showTimedDialog(context, response.data.msg, null);
                                resetPwdInput();
                            }
                        } else {
                            showShortToast(response.errorMsg);
                            resetPwdInput();
                        }
                    }
                });


    }

}
