/*
 * Second step of changing the bank-reserved phone number, which collects a new number and an SMS
 * code, verifies the code and then submits the change. Tapping get_verify_code runs
 * requestVerifyCode, which asks the server to send a code and, on success, records the send time
 * under "open_deposit_time" and starts a countdown on the button. Tapping ok runs checkInput, then
 * submitVerifyCode. Its result goes to handleVerifyResult, which on success clears that time and
 * calls updatePhoneNumber. That call closes the screen once the server accepts the change. Each
 * response is observed on the main thread.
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
import com.telrenex.app.beans.request.UpdatePhonenumReq;
import com.telrenex.app.beans.response.CheckIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.deposit.beans.response.DepositRechargeInfoResp;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 修改手机号第二步
 */

public class UpdatePhoneNumberTwoActivity extends BaseMXActivity {

    @ViewInject(R.id.get_verify_code)
    private TextView getVerifyCodeView;
    @ViewInject(R.id.et_auth_name)
    private CustomEditText newPhoneEditText;//新手机号
    @ViewInject(R.id.et_verify_code)
    private CustomEditText verifyCodeEditText;//验证码

    /**
     * Set in initView from the "phoneNumber" extra and used only by checkInput to reject an
     * unchanged number; if the extra is absent it stays null and that comparison is always false.
     */
    private String oldPhoneNumber;
    Bundle extras = new Bundle();

    @Override
    public int setLayoutResId() {
        return R.layout.update_phone_number_two;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("修改银行预留手机号")
                .setTitleLeftDrawable(R.drawable.nav_back_white, new OnTitleLeftClickListener() {
                    @Override
                    public void onTitleLeftClick() {
                        finish();
                    }
                });
        // The launching intent must carry extras; getExtras returns null when none were set, and
        // the next line would then fail.
        extras = getIntent().getExtras();
        oldPhoneNumber = extras.getString("phoneNumber");
    }

    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.ok,R.id.get_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                if (checkInput()) {
                    submitVerifyCode();
                }
                break;
            case R.id.get_verify_code:
                requestVerifyCode();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order (new number blank, code blank, same as old number), so only the
     * first failure is shown as a toast; it returns true only when all three pass and does not
     * check the number's format.
     */
    public boolean checkInput() {
        boolean result = false;
        String verifyCode = verifyCodeEditText.getText().toString().trim();
        String phoneNumber = newPhoneEditText.getText().toString().trim();
        if (TextHelper.isBlank(phoneNumber)) {
            showShortToast("请输入手机号码");
        } else if (TextHelper.isBlank(verifyCode))
            showShortToast("请输入校验码");
        else if (phoneNumber.equals(oldPhoneNumber))
            showShortToast("新手机号与原手机号不能相同");
        else
            result = true;
        return result;
    }

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        final String phoneNumber = newPhoneEditText.getText().toString().trim();
        // 验证手机号是否为空
        if (TextHelper.isBlank(phoneNumber)) {
            showShortToast("请输入手机号");
            return;
        }
        final GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        // Only this request encrypts the number; submitVerifyCode and updatePhoneNumber send it as
        // typed.
        req.mobilePhone = PublicKeyStringEncryptor.encrypt(phoneNumber);
        // Disabled before the request goes out. The error path and a non-success result enable it
        // again, and a successful response hands it to startCountdown.
        getVerifyCodeView.setClickable(false);
        addSubscription(ReactiveApiClient
                .getService()
                .findPhoneCaptcha(RequestBuilder.build(req, "user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetIdenfiyCodeResp>() {
                               @Override
                               public void call(GetIdenfiyCodeResp getIdenfiyCodeResp) {
                                   handleGetCodeResult(getIdenfiyCodeResp);
                               }

                               public void handleGetCodeResult(GetIdenfiyCodeResp resp) {
                                   // Any result other than "1" makes the button clickable again with
                                   // its label unchanged.
                                   if ("1".equals(resp.result)) {
                                       // Stores when the code was sent; handleVerifyResult resets
                                       // this key to 0 once the code is accepted.
                                       SettingsStore.put(UpdatePhoneNumberTwoActivity.this, "open_deposit_time", System.currentTimeMillis());
                                       // The server's phoneCaptchaValidTime string is taken as the
                                       // countdown length in seconds, for example "60" gives a
                                       // 60-tick countdown.
                                       startCountdown(Integer.parseInt(resp.data.phoneCaptchaValidTime));
                                   } else {
                                       getVerifyCodeView.setClickable(true);
                                   }

                               }

                           }, throwable -> {
                    getVerifyCodeView.setClickable(true);
                    showNoNetWorkToast();
                }
                ));


    }


    /**
     * timer(0, 1, SECONDS) emits 0, 1, 2, … starting at once and then every second, and take(time)
     * stops after time emissions. With time 60 the label reads "59s" at once and "0s" after 59
     * seconds, then completion restores the label and re-enables the button. A time of 0 skips the
     * timer and resets the button at once.
     */
    private void startCountdown(final int time) {
        // Re-enabled here because the request path disabled it; the first tick disables it again
        // right away.
        getVerifyCodeView.setClickable(true);
        if (time != 0) {
            addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                    .take(time)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                                getVerifyCodeView.setText(time - aLong - 1 + "s");
                                getVerifyCodeView.setClickable(false);
                            }
                            , throwable -> {
                            }
                            , () -> {
                                getVerifyCodeView.setText("获取验证码");
                                getVerifyCodeView.setClickable(true);
                            }
                    )
            );
        } else {
            getVerifyCodeView.setText("获取验证码");
            getVerifyCodeView.setClickable(true);
        }
    }


    /**
     * Shows a loading indicator that handleVerifyResult or the error callback dismisses.
     */
    private void submitVerifyCode() {
        final CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
        String phoneNumber = newPhoneEditText.getText().toString().trim();
        String verifyCode = verifyCodeEditText.getText().toString().trim();
        req.mobilePhone = phoneNumber;
        req.content = verifyCode;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient
                .getService()
                .provingCaptcha(RequestBuilder.build(req, "user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(checkIdenfiyCodeResp -> handleVerifyResult(checkIdenfiyCodeResp), throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * Dismisses loading before anything else. A null response or data ends here silently. "0" and
     * "2" show the server message, "1" accepts the code, "3" means the code timed out, and "4"
     * means a wrong code and clears the input. Any other value does nothing.
     */
    private void handleVerifyResult(CheckIdenfiyCodeResp resp) {

        ToastUtils.dismissLoading();
        if (resp != null && resp.data != null) {
            switch (resp.data.result) {
                case "0":
                    showShortToast(resp.data.Msg);
                    break;
                case "1":
                    SettingsStore.put(this, "open_deposit_time", 0l);
                    updatePhoneNumber();
                    break;
                case "2":
                    showShortToast(resp.data.Msg);
                    break;
                case "3":
                    showShortToast("验证码超时请获取");
                    break;
                case "4":
                    showLongToast("短信验证码输入错误,请重新输入");
                    verifyCodeEditText.setText("");
                    break;
            }
        }
    }

    /**
     * Sends the trimmed new number with the current user id. Success needs both the envelope
     * result and data.result to equal "1" (case-insensitive); then it shows a success toast and
     * finishes. Other outcomes show data.msg and keep the screen open.
     */
    private void updatePhoneNumber() {
        UpdatePhonenumReq req = new UpdatePhonenumReq();
        req.newMobile = newPhoneEditText.getText().toString().trim();
        req.userId = app.getUserId();
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient
                .getService()
                .updateTel(RequestBuilder.build(req, "personalInfo/updateTel.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    if (rsp == null || rsp.data == null) {
                        ToastUtils.dismissLoading();
                        showShortToast(rsp.data.msg);
                        return;
                    } else if (((DepositRechargeInfoResp) rsp).result.equalsIgnoreCase("1")) {

                        ToastUtils.dismissLoading();
                        if (rsp.data.result.equalsIgnoreCase("1")) {
                            ToastUtils.dismissLoading();
                            showShortToast("修改银行预留手机号成功");
                            finish();
                        } else {
                            showShortToast(rsp.data.msg);
                        }
                    } else {
                        ToastUtils.dismissLoading();
                        showShortToast(rsp.data.msg);
                    }
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }
}
