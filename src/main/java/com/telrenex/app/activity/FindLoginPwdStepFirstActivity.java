/*
 * First step of recovering the login password. The user enters a phone number, requests an SMS
 * code and types it in, and the server checks that code before the flow moves on. Two text-change
 * subscriptions keep the submit button active only while both fields hold text. Requesting a code
 * validates the number, sends it encrypted, and on success starts a 120-second countdown that
 * locks the resend button. Submitting validates both fields again, sends the phone and code for
 * checking, and on success opens step two with the phone under "phone" and finishes this screen.
 */
package com.telrenex.app.activity;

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
import com.telrenex.app.beans.request.CheckIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetIdenfiyCodeReq;
import com.telrenex.app.beans.response.CheckIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/***
 * 找回登录密码
 */
public class FindLoginPwdStepFirstActivity extends BaseMXActivity {
    //手机号
    @ViewInject(R.id.et_phone_number)
    private EditText et_phone_number;
    //验证码
    @ViewInject(R.id.et_auth_code)
    private EditText et_auth_code;
    //重新获取
    @ViewInject(R.id.bt_reget_verification_code)
    private Button bt_reget_verification_code;
    //提交
    @ViewInject(R.id.ok)
    private Button ok;

    /**
     * Refreshed from the field before each request. verifyAuthCode reads this field, not the
     * EditText, so it must be set first.
     */
    private String mPhoneNo;
    private String authCode;

    @Override
    public int setLayoutResId() {
        return R.layout.find_login_pwd_activity;
    }

    @Override
    public void initView() {
        // Starts inactive. RxBinding's textChanges also emits the current text on subscribe, so
        // updateOkButtonState runs once right away.
        ok.setClickable(false);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("找回登录密码", new OnTitleMiddleClickListener[0]);
        // map is used only for its side effect and returns null; the emitted value is never
        // consumed.
        addSubscription(com.jakewharton.rxbinding.widget.RxTextView.textChanges(et_phone_number).map(charSequence -> {
            updateOkButtonState();
            return null;
        }).subscribe());
        addSubscription(com.jakewharton.rxbinding.widget.RxTextView.textChanges(et_auth_code).map(charSequence -> {
            updateOkButtonState();
            return null;
        }).subscribe());
    }

    @Override
    public void loadData() {

    }

    @OnClick({R.id.bt_reget_verification_code, R.id.ok, R.id.iv_back, R.id.iv_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reget_verification_code:
                // The number is trimmed, rejected if blank, then checked for mobile format before
                // any request is sent.
                mPhoneNo = et_phone_number.getText().toString().trim();
                if (TextHelper.isBlank(mPhoneNo)) {
                    showLongToast("电话号码不能为空！");
                } else if (!BankCardUtils.isMobileNumber(mPhoneNo)) {
                    showLongToast("请输入正确的手机号码！");
                } else {
                    requestAuthCode();
                }
                break;
            case R.id.ok:
                verifyAuthCodeStep();
                break;
        }
    }

    private void updateOkButtonState() {
        // The raw, untrimmed lengths are checked here, so whitespace alone activates the button;
        // verifyAuthCodeStep then rejects a blank trimmed value.
        if (et_phone_number.length() < 1 || et_auth_code.length() < 1) {
            //如果不可点击 则颜色

            ok.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            ok.setClickable(false);
        } else {
            ok.setBackgroundResource(R.drawable.bt_register);
            ok.setClickable(true);
        }
    }

    /**
     * 请求验证码
     */
    private void requestAuthCode() {
        mPhoneNo = et_phone_number.getText().toString().trim();
        ToastUtils.showLoading(this);
        GetIdenfiyCodeReq getIdenfiyCodeReq = new GetIdenfiyCodeReq();
        // The phone number is encrypted with the public-key encryptor before it leaves the device
        // for this request.
        getIdenfiyCodeReq.mobilePhone = PublicKeyStringEncryptor.encrypt(mPhoneNo);
        addSubscription(ReactiveApiClient.getService()
                .findPhoneCaptcha(RequestBuilder.build(getIdenfiyCodeReq, "user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    handleAuthCodeResponse(response);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void handleAuthCodeResponse(GetIdenfiyCodeResp response) {
        ToastUtils.dismissLoading();
        // The check has two levels. The outer result "1" means the call was handled, and the inner
        // data.result "1" means the SMS was sent; otherwise the server's data.Msg is shown.
        if (response != null && "1".equalsIgnoreCase(response.result)) {
            if ("1".equalsIgnoreCase(response.data.result)) {
                showShortToast("短信验证码已发送成功，请在有效期内使用");
                startCountdown();
            } else {
                showShortToast(response.data.Msg);
            }
        } else {
            showNoNetWorkToast();
        }
    }

    private void startCountdown() {
        final int total = 120;
        // The timer emits 0, 1, 2… once a second starting immediately, and take(total) limits it
        // to 120 emissions.
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                .take(total).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // The first tick (0) shows "119s" and the last (119) shows "0s". On completion
                    // the button label is reset and it becomes clickable again.
                    String remainTime = (total - aLong - 1) + "s";
                    bt_reget_verification_code.setText(remainTime);
                    bt_reget_verification_code.setClickable(false);
                }, throwable -> {

                }, () -> {
                    bt_reget_verification_code.setText("重新获取");
                    bt_reget_verification_code.setClickable(true);
                }));
    }

    private void verifyAuthCodeStep() {
        authCode = et_auth_code.getText().toString().trim();
        mPhoneNo = et_phone_number.getText().toString().trim();

        // Checks run in order: blank phone, then phone format, then blank code; the first failure
        // shows its toast and stops.
        if (TextHelper.isBlank(mPhoneNo)) {
            showLongToast("电话号码不能为空！");
        } else if (!BankCardUtils.isMobileNumber(mPhoneNo)) {
            showLongToast("请输入正确的手机号码！");
        } else if (!TextHelper.isBlank(authCode)) {
            verifyAuthCode(authCode);
        } else {
            showLongToast("验证码不能为空！");
        }

    }

    private void verifyAuthCode(String authCode) {
        ToastUtils.showLoading(this);
        CheckIdenfiyCodeReq provingCaptchaReq = new CheckIdenfiyCodeReq();
        // This request sends the trimmed phone number as entered, without the encryption used when
        // requesting the code.
        provingCaptchaReq.mobilePhone = mPhoneNo;
        provingCaptchaReq.content = authCode;
        addSubscription(ReactiveApiClient.getService()
                .provingCaptcha(RequestBuilder.build(provingCaptchaReq, "user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    handleVerifyResponse(response);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void handleVerifyResponse(CheckIdenfiyCodeResp response) {
        ToastUtils.dismissLoading();
        if (response != null && "1".equalsIgnoreCase(response.result)) {
            // On success the verified phone is handed to step two under the "phone" key, and this
            // screen finishes.
            if ("1".equalsIgnoreCase(response.data.result)) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", mPhoneNo);
                startActivity(FindLoginPwdStepSecondActivity.class, bundle);
                finish();
            } else {
                showShortToast(response.data.Msg);
            }
        } else {
            showNoNetWorkToast();
        }
    }

}
