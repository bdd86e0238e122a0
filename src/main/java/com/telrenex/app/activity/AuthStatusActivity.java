/*
 * Runs identity verification when the trading password is forgotten. The user enters a real name
 * and ID-card number, requests an SMS code to the bound phone, and submits all three for checking.
 * initView starts requestUserPhone, whose handler stores the bound number and a masked copy.
 * requestAuthCode sends the encrypted number to user/findPhoneCaptcha.mxd and, on success,
 * confirms with the masked number and starts a resend countdown. verifyNameAndCard posts the name,
 * card, code and user id, and handleVerifyResult maps the numeric result either to
 * SettingPayPwdActivity or to a specific error message.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AuthNameIdcardReq;
import com.telrenex.app.beans.request.GetIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetPhoneNumReq;
import com.telrenex.app.beans.response.AuthNameIdcardResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetPhoneNumResp;
import com.telrenex.app.utils.CodeCountDownTimer;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

//忘记交易密码（身份验证）
public class AuthStatusActivity extends BaseMXActivity {
    @ViewInject(R.id.et_realname)
    private EditText realNameEdit;
    @ViewInject(R.id.et_idcard_num)
    private EditText idCardNumEdit;
    @ViewInject(R.id.et_authnum)
    private EditText authCodeEdit;
    @ViewInject(R.id.bt_fasong)
    private Button sendCodeButton;

    private String realName;
    private String idCardNum;
    private String authCode;
    /**
     * Set only by handlePhoneResult after a successful lookup. requestAuthCode reads it, so a code
     * request depends on that lookup having already finished.
     */
    private String phoneNumber;
    /**
     * Shown in the code-sent dialog; stays null until a phone number has been received.
     */
    private String maskedPhoneNumber;

    /**
     * Int extra "forget_loginpwd", 0 when absent. The value 1 stops handleVerifyResult from
     * opening SettingPayPwdActivity.
     */
    private int forgetLoginPwdFlag;

    @Override
    public int setLayoutResId() {
        return R.layout.forget_paynum_auth;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("身份验证");
        // Fetched as soon as the screen is built so the number is ready before the user taps send.
        requestUserPhone();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            //外部调用-- 忘记登录密码
            forgetLoginPwdFlag = extras.getInt("forget_loginpwd");
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * 显示验证码已发送对话框
     */
    private void showCodeSentToast() {
        DialogUtils.showOkDialog(context, "已经向" + maskedPhoneNumber + "发送验证码，请查收", true, null);
    }

    /**
     * 显示验证码已过期提示
     */
    private void showCodeExpiredDialog() {
        // The positive button asks for a fresh code, running the same request and countdown as the
        // send button.
        DialogUtils.showDialogSimple(context, "验证码已过期", "重新发送", true, new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View v) {
                requestAuthCode();
            }
        });
    }

    private void showAuthFailedDialog() {
        DialogUtils.showDialogWithOptions(context,
                "身份验证失败", "您输入的身份信息与实名信息不符",
                true, true, null
        );
    }

    /**
     * 获取绑定手机号
     */
    private void requestUserPhone() {
        GetPhoneNumReq req = new GetPhoneNumReq();
        req.userName = app.getUserName();
        addSubscription(ReactiveApiClient.getService()
                .findUserByEmailandPhone(RequestBuilder.build(req, "user/findUserByEmailandPhone.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handlePhoneResult(data), thr -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void handlePhoneResult(GetPhoneNumResp data) {
        ToastUtils.dismissLoading();
        // Any other answer, including a blank number, leaves phoneNumber and maskedPhoneNumber
        // unchanged.
        if ("1".equals(data.result) && data.data != null && !TextHelper.isBlank(data.data.mobilePhone)) {
            phoneNumber = data.data.mobilePhone;
            //设置隐藏手机号
            if (phoneNumber.length() > 7 && phoneNumber.length() <= 11) {
                maskedPhoneNumber = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
            } else {
                maskedPhoneNumber = phoneNumber;
            }
        }
    }

    /**
     * 获取手机验证码
     */
    private void requestAuthCode() {
        // The lookup started here runs asynchronously; the request below uses phoneNumber as it
        // stands at this moment.
        if (TextHelper.isBlank(phoneNumber)) {
            requestUserPhone();
        }
        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        // The phone number is encrypted with the public key before it goes into the request.
        req.mobilePhone = PublicKeyStringEncryptor.encrypt(phoneNumber);
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .findPhoneCaptcha(RequestBuilder.build(req, "user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handleAuthCodeResult(data), thr -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void handleAuthCodeResult(GetIdenfiyCodeResp data) {
        ToastUtils.dismissLoading();
        // There are two levels of result: the outer one for the call itself, and data.result for
        // whether the code was sent. Only both being "1" confirms the send and starts the
        // countdown.
        if (data != null && "1".equals(data.result)) {
            if ("1".equals(data.data.result)) {
                // 验证码请求成功
                showCodeSentToast();
                startCountdown();
            } else {
                // 验证码请求失败
                ToastUtils.showLongToast(this, data.errorMsg);
            }
        } else {
            ToastUtils.showShortToast(this, data.errorMsg);
        }
    }

    //开始倒计时
    private void startCountdown() {
        // 120 000 ms in 1 000 ms ticks gives a two-minute countdown drawn on the send button. The
        // button is disabled right after so it cannot be tapped again while counting.
        new CodeCountDownTimer(120 * 1000, 1000, sendCodeButton).start();
        sendCodeButton.setEnabled(false);
    }

    @Override
    @OnClick({R.id.bt_fasong, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_fasong:
                notePointUmeng("wj_01_01_01_01");
                // Name and ID number must be filled in before a code is requested, although only
                // the phone number goes into that request.
                realName = realNameEdit.getText().toString().trim();
                idCardNum = idCardNumEdit.getText().toString().trim();
                if (TextHelper.isBlank(realName)) {
                    ToastUtils.showShortToast(this, "请输入真实姓名");
                } else if (TextHelper.isBlank(idCardNum)) {
                    ToastUtils.showShortToast(this, "请输入身份证号");
                } else {
                    requestAuthCode();
                }
                break;

            case R.id.bt_next:
                // All three fields are checked in order, and the first blank one stops with its
                // own prompt.
                realName = realNameEdit.getText().toString().trim();
                idCardNum = idCardNumEdit.getText().toString().trim();
                authCode = authCodeEdit.getText().toString().trim();
                if (TextHelper.isBlank(realName)) {
                    ToastUtils.showShortToast(this, "请输入真实姓名");
                } else if (TextHelper.isBlank(idCardNum)) {
                    ToastUtils.showShortToast(this, "请输入身份证号");
                } else if (TextHelper.isBlank(authCode)) {
                    ToastUtils.showShortToast(this, "请输入验证码");
                } else {
                    verifyNameAndCard();
                }
                break;
        }
    }

    /**
     * 验证身份信息
     */
    private void verifyNameAndCard() {
        notePointUmeng("wj_01_02_01_01");
        // The fields are read again so the request carries the values as they are at submit time.
        realName = realNameEdit.getText().toString().trim();
        idCardNum = idCardNumEdit.getText().toString().trim();
        authCode = authCodeEdit.getText().toString().trim();
        AuthNameIdcardReq req = new AuthNameIdcardReq();
        req.userId = app.getUserId();
        req.cardNo = idCardNum;
        req.phoneCaptcha = authCode;
        req.userName = realName;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .verifyUserNameCardNoAndCaptcha(RequestBuilder.build(req, "authApp/verifyUserNameCardNoAndCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> handleVerifyResult(data), thr -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void handleVerifyResult(AuthNameIdcardResp data) {
        ToastUtils.dismissLoading();
        if (data != null && "1".equals(data.result) && data.data != null) {
            // Result 1 starts SettingPayPwdActivity unless forgetLoginPwdFlag is 1, in which case
            // the case 1 below handles it.
            if (data.data.result == 1 && forgetLoginPwdFlag != 1) {
                //验证通过，跳入下一步（修改/设置）
                Bundle bundle = new Bundle();
                bundle.putInt("fromActivity", 1);
                startActivity(SettingPayPwdActivity.class, bundle);
                finish();
            } else {
                // Result codes: 0 unknown user, 1 passed, 2 name or card mismatch, 3 server
                // message plus a prompt to fetch a new code, 4 code expired with a resend option,
                // 5 wrong code. Any other value shows nothing.
                switch (data.data.result) {
                    case 0:
                        ToastUtils.showShortToast(this, "该用户不存在");
                        break;
                    case 1:
                        //验证通过
                        Bundle bundle = new Bundle();
                        bundle.putInt("fromActivity", 1);
                        //外部调用-- 忘记登录密码时不跳转
                        if (forgetLoginPwdFlag != 1) {
                            startActivity(SettingPayPwdActivity.class, bundle);
                            finish();
                        }
                        break;
                    case 2:
                        showAuthFailedDialog();
                        break;
                    case 3:
                        // msg comes from the server and is joined with the fixed prompt, e.g. a
                        // msg of "X" shows "X，请重新获取验证码".
                        ToastUtils.showShortToast(this, data.data.msg + "，请重新获取验证码");
                        break;
                    case 4:
                        showCodeExpiredDialog();
                        break;
                    case 5: {
                        DialogUtils.showTimedDialog(this, "验证码输入错误，请重新输入", null);
                        break;
                    }
                }
            }
        } else {
            ToastUtils.showShortToast(this, data.errorMsg);
        }
    }


}
