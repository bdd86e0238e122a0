/*
 * Starts a change of the bank-reserved phone number; the current number arrives in the
 * "phoneNumber" extra and is shown masked. Requesting a code sends the number encrypted with
 * PublicKeyStringEncryptor, records the send time under "open_deposit_time" and runs a per-second
 * countdown on the request button for the validity period the server returns. Submitting sends the
 * number and the entered code to "user/provingCaptcha.mxd". A match resets "open_deposit_time" to
 * 0 and forwards the received extras, with the number put back, to UpdatePhoneNumberTwoActivity.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.mobile.base.util.SettingsStore;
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
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 更换手机号
 */
public class UpdatePhoneNumberOneActivity extends BaseMXActivity {

    @ViewInject(R.id.et_auth_name)
    private TextView phoneNumberText;//手机号
    @ViewInject(R.id.et_verify_code)
    private CustomEditText verifyCodeEdit;//验证码
    @ViewInject(R.id.get_verify_code)
    private TextView getVerifyCodeButton;//获取验证码按钮
    private String phoneNumber;
    /**
     * Kept from initView and reused as the bundle handed to the second step.
     */
    Bundle intentExtras;

    @Override
    public int setLayoutResId() {
        return R.layout.update_phone_number;
    }

    @OnClick({R.id.ok, R.id.get_verify_code})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // An empty code is stopped here with a toast and no request is made.
                if (checkVerifyCodeInput()) {
                    submitVerifyCode();
                }
                break;
            case R.id.get_verify_code:
                requestVerifyCode();
                break;
        }
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改银行预留手机号")
                .setTitleLeftDrawable(R.drawable.nav_back_white, new OnTitleLeftClickListener() {
                    @Override
                    public void onTitleLeftClick() {
                        finish();
                    }
                });
        intentExtras = getIntent().getExtras();
        // showMaskedPhone calls length() on this value, so the screen expects the "phoneNumber"
        // extra to be present.
        phoneNumber = intentExtras.getString("phoneNumber");
        showMaskedPhone(phoneNumber);
    }

    @Override
    public void loadData() {

    }

    /**
     * 检测验证码是否录入
     */
    public boolean checkVerifyCodeInput() {
        boolean flag = true;
        String codeStr = verifyCodeEdit.getText().toString().trim();
        if (TextHelper.isBlank(codeStr)) {
            showShortToast("请输入校验码");
            flag = false;
        }
        return flag;
    }

    /**
     * 获取手机验证码
     */
    private void requestVerifyCode() {
        // A blank number gets a toast and no request.
        if (TextHelper.isBlank(phoneNumber)) {
            showShortToast("请输入手机号");
        } else {
            GetIdenfiyCodeReq request = new GetIdenfiyCodeReq();
            request.mobilePhone = PublicKeyStringEncryptor.encrypt(phoneNumber);
            // The button stays disabled while the request runs; it is enabled again on a network
            // error, on a result other than "1", or by startCountdown.
            getVerifyCodeButton.setClickable(false);
            addSubscription(ReactiveApiClient.getService()
                    .findPhoneCaptcha(RequestBuilder.build(request, "user/findPhoneCaptcha.mxd"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            // The subscriber takes Object, so the response is cast to its concrete
                            // type here.
                            GetIdenfiyCodeResp response = (GetIdenfiyCodeResp) o;
                            handleCodeResult(response);
                        }

                        public void handleCodeResult(GetIdenfiyCodeResp response) {
                            if ("1".equals(response.result)) {
                                SettingsStore.put(UpdatePhoneNumberOneActivity.this, "open_deposit_time", System.currentTimeMillis());
                                // The validity time is parsed as whole seconds, matching the
                                // one-second ticks of the countdown.
                                int period = Integer.parseInt(response.data.phoneCaptchaValidTime);
                                startCountdown(period);
                            } else {
                                getVerifyCodeButton.setClickable(true);
                            }
                        }
                    }, throwable -> {
                        getVerifyCodeButton.setClickable(true);
                        showNoNetWorkToast();
                    }));
        }
    }

    /**
     * 开启倒计时
     */
    private void startCountdown(int period) {
        // The button is enabled first; each countdown tick then disables it again until
        // completion.
        getVerifyCodeButton.setClickable(true);
        // A period of 0 skips the timer and restores the button straight away.
        if (0 != period) {
            // The timer fires immediately and then every second, and take stops it after period
            // ticks: for period 60 the ticks are 0 to 59, showing "59s" down to "0s", then
            // completion restores "获取验证码".
            addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS).take(period)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        getVerifyCodeButton.setText((period - aLong - 1) + "s");
                        getVerifyCodeButton.setClickable(false);
                    }, throwable -> {

                    }, () -> {
                        getVerifyCodeButton.setText("获取验证码");
                        getVerifyCodeButton.setClickable(true);
                    })
            );
        } else {
            getVerifyCodeButton.setText("获取验证码");
            getVerifyCodeButton.setClickable(true);
        }
    }

    /**
     * 提交验证码
     */
    private void submitVerifyCode() {
        CheckIdenfiyCodeReq request = new CheckIdenfiyCodeReq();
        // The check sends the plain number and the trimmed code.
        request.mobilePhone = phoneNumber;
        request.content = verifyCodeEdit.getText().toString().trim();
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .provingCaptcha(RequestBuilder.build(request, "user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> handleCheckResult(response),
                        throwable -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));

    }

    private void handleCheckResult(CheckIdenfiyCodeResp response) {

        ToastUtils.dismissLoading();
        // A null response or null data only dismisses the loading indicator.
        if (null != response && null != response.data) {
            // Results "0" and "2" show the server message, "3" means the code expired, "4" clears
            // the wrong code, and any other value does nothing.
            switch (response.data.result) {
                case "0":
                case "2":
                    showShortToast(response.data.Msg);
                    break;
                case "1":
                    // Clears the recorded send time once the code is accepted.
                    SettingsStore.put(this, "open_deposit_time", 0L);
                    intentExtras.putString("phoneNumber", phoneNumber);
                    startActivity(UpdatePhoneNumberTwoActivity.class, intentExtras);
                    finish();
                    break;
                case "3":
                    showShortToast("验证码超时请获取");
                    break;
                case "4":
                    showLongToast("短信验证码输入错误,请重新输入");
                    verifyCodeEdit.setText("");
                    break;
            }
        }
    }

    /**
     * 脱敏手机号
     */
    private void showMaskedPhone(String accountName) {
        // Same masking as on the unlock screen: "13812345678" becomes "138****5678", and numbers
        // of seven characters or fewer are shown as they are.
        if (accountName.length() > 7) {
            accountName = new StringBuffer().append(accountName.substring(0, 3))
                    .append("****")
                    .append(accountName.substring(7))
                    .toString();
        }
        phoneNumberText.setText(accountName);
    }

}
