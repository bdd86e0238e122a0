/*
 * Verifies the user by SMS code before opening the deposit-account web page that sets or resets
 * the trade password. On start it reads the "source" extra to pick the title, fetches the user's
 * phone number and shows it masked, and watches the code field to restyle the OK button. The
 * resend button requests an SMS, with the phone encrypted by PublicKeyStringEncryptor, and locks
 * itself for 120 seconds, while OK submits the typed code. A passed check chains into setTransPwd,
 * whose response supplies the target URL, result URLs and parameters handed to
 * DepositWebSetPasswordActivity. Each network and timer callback is moved to the main thread
 * because it touches views.
 */
package com.telrenex.deposit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CheckIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetPhoneNumReq;
import com.telrenex.app.beans.response.CheckIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetPhoneNumResp;
import com.telrenex.deposit.beans.request.SetTransPwdReq;
import com.telrenex.deposit.beans.response.SetTransPwdResp;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.deposit.view.loading.LoadingDialog;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 交易密码找回/修改页面 Activity
 */
public class JxPwdAuthActivity extends BaseMXActivity{

    @ViewInject(R.id.tv_phone_number)
    private TextView phoneNumberText;
    @ViewInject(R.id.et_auth_code)
    private EditText authCodeInput;
    @ViewInject(R.id.bt_reget_verification_code)
    private TextView regetCodeButton;
    @ViewInject(R.id.ok)
    private Button okButton;

    /**
     * Screen mode from the "source" extra: the settings and find screens pass 2 (change), 3 (find)
     * or 4 (set), while 1 and any other value get the generic title.
     */
    private int source = 0;
    /**
     * Unmasked phone from loadPhoneNumber, null until that response arrives; both the SMS request
     * and the code check read it.
     */
    private String phone;
    /**
     * Result URLs copied from the setTransPwd response when the web page is opened.
     */
    private String successUrl;
    private String failedUrl;
    private boolean codeEntered = false;

    @Override
    public int setLayoutResId() {
        return R.layout.update_login_pwd;
    }

    @Override
    public void initView() {
        // getExtras() is dereferenced directly, so the launching Intent must carry extras; a
        // missing "source" key reads as 0 and falls to the default title.
        source = getIntent().getExtras().getInt("source");
        switch (source){
            case 1:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("密码管理" );
                break;
            case 2:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改交易密码" );
                break;
            case 3:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("找回交易密码" );
                break;
            case 4:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("设置交易密码");
                break;
            default:
                setDefaultAccountCenterStyleTopBar().setTitleMiddleText("密码管理" );
        }
        loadPhoneNumber();
        // map runs updateButtonState on each text change and returns null only to satisfy the
        // operator; the empty subscribe() is what starts the stream.
        addSubscription(com.jakewharton.rxbinding.widget.RxTextView.textChanges(authCodeInput).map(sequence -> {
            updateButtonState(sequence.toString());
            return null;
        }).subscribe());
    }

    /**
     * Non-empty text moves the cursor to the end, enables OK and switches to the active
     * background; empty text restores only the idle background.
     */
    private void updateButtonState(String code) {
        if (code.length() > 0) {
            authCodeInput.setSelection(authCodeInput.getText().length());
            codeEntered = true;
            okButton.setEnabled(true);
            okButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
        } else {
            okButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * Looks up the phone by the logged-in user name; the loading indicator shown here is dismissed
     * in showMaskedPhone or in the error handler.
     */
    private void loadPhoneNumber(){
        GetPhoneNumReq getPhoneNumReq = new GetPhoneNumReq();
        getPhoneNumReq.userName = app.getUserName();
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findUserByEmailandPhone(RequestBuilder.build(getPhoneNumReq, "user/findUserByEmailandPhone.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showMaskedPhone, throwable ->{
                    showNoNetWorkToast();
                    ToastUtils.dismissLoading();
                }));
    }

    /**
     * Keeps the raw number in phone and hides characters 4 to 7 when it is longer than 7
     * characters, so "12345678901" becomes "123****8901". Shorter numbers are shown unmasked with
     * a format warning. A null data leaves phone and the prompt unchanged.
     */
    private void showMaskedPhone(GetPhoneNumResp getPhoneNumResp){
        ToastUtils.dismissLoading();
        if(getPhoneNumResp.data != null){
            phone = getPhoneNumResp.data.mobilePhone;
            if (getPhoneNumResp.data.mobilePhone.length() > 7) {
                String maskedPhone = new StringBuffer()
                        .append(getPhoneNumResp.data.mobilePhone.substring(0, 3)).append("****")
                        .append(getPhoneNumResp.data.mobilePhone.substring(7)).toString();
                phoneNumberText.setText("向" + maskedPhone + "发送短信，请输入收到的短信验证码");
            } else {
                phoneNumberText.setText("向" + getPhoneNumResp.data.mobilePhone + "发送短信，请输入收到的短信验证码");
                showShortToast("手机号码格式错误!");
            }
        }
    }

    @OnClick({R.id.bt_reget_verification_code, R.id.ok})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reget_verification_code://获取验证码
                requestCode();
                break;
            case R.id.ok:
                submitCode();
                break;
        }
    }

    /**
     * Depends on phone having been set by showMaskedPhone; the number is encrypted before it is
     * sent.
     */
    private void requestCode() {
        GetIdenfiyCodeReq getIdentifyCodeReq = new GetIdenfiyCodeReq();
        getIdentifyCodeReq.mobilePhone = PublicKeyStringEncryptor.encrypt(phone);
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findPhoneCaptcha(RequestBuilder.build(getIdentifyCodeReq,"user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCodeSent,
                        throwable -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        // Trimmed, so a code of only spaces is rejected as empty and no request is made.
        String content = authCodeInput.getText().toString().trim();
        if (content.isEmpty()) {
            showShortToast("请输入正确的验证码");
        } else {
            CheckIdenfiyCodeReq verificationCodeReq = new CheckIdenfiyCodeReq();
            // The check pairs the phone as loaded with the typed code.
            verificationCodeReq.mobilePhone = phone;
            verificationCodeReq.content = content;
            ToastUtils.showLoading(this);
            addSubscription(ReactiveApiClient.getService().provingCaptcha(RequestBuilder.build(verificationCodeReq,"user/provingCaptcha.mxd"))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onCodeChecked,
                            throwable -> {
                                ToastUtils.dismissLoading();
                                showNoNetWorkToast();
                            }));
        }
    }

    /**
     * Two levels must both report "1": result for the call and data.result for the SMS send, and
     * only then does the countdown start. A failure at either level shows that level's message,
     * and a null response or data shows nothing.
     */
    private void onCodeSent(GetIdenfiyCodeResp getIdenfiyCodeResp) {
        ToastUtils.dismissLoading();
        if (getIdenfiyCodeResp != null && getIdenfiyCodeResp.data != null) {
            if ("1".equals(getIdenfiyCodeResp.result)) {
                if ("1".equals(getIdenfiyCodeResp.data.result)) {
                    showLongToast("验证码短信已发送，请在有效期内完成操作");
                    startCountdown();
                } else {
                    showLongToast(getIdenfiyCodeResp.data.Msg);
                }
            } else {
                showLongToast(getIdenfiyCodeResp.errorMsg);
            }
        }
    }

    private void startCountdown() {
        // timer(0, 1, SECONDS) ticks at once and then each second, and take(120) keeps ticks 0 to
        // 119, so the label runs 119s, 118s down to 0s. Completion after the last tick restores
        // "重新获取" and makes the button clickable again.
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS).take(120)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(item ->{
                    // Evaluated left to right as a long before "s" is appended: item 0 gives 120 -
                    // 0 - 1 = 119, so "119s".
                    regetCodeButton.setText(120 - item - 1 + "s");
                    regetCodeButton.setClickable(false);
                }, throwable -> {}, () -> {
                    regetCodeButton.setText("重新获取");
                    regetCodeButton.setClickable(true);
                }));
    }

    /**
     * A code passes only when result and data.result are both "1", which goes straight on to
     * setTransPwd; otherwise data.Msg or errorMsg is shown.
     */
    private void onCodeChecked(CheckIdenfiyCodeResp checkIdenfiyCodeResp){
        ToastUtils.dismissLoading();
        if (checkIdenfiyCodeResp != null && "1".equals(checkIdenfiyCodeResp.result)) {
            if ("1".equals(checkIdenfiyCodeResp.data.result)) {
                setTransPwd();
            } else {
                showShortToast(checkIdenfiyCodeResp.data.Msg);
            }
        } else {
            showShortToast(checkIdenfiyCodeResp.errorMsg);
        }
    }

    /**
     * 帐号交易密码设置
     */
    private void setTransPwd() {
        // Only the user id is sent; the response carries the web page address and the parameters
        // for the password page.
        SetTransPwdReq setTransPwdReq = new SetTransPwdReq();
        setTransPwdReq.userId = app.getUserId();

        addSubscription(ReactiveApiClient.getService().setTransPwd(RequestBuilder.build(setTransPwdReq, "userTransPwd/setTransPwd.mxd"))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(setTransPwdResp -> {
                            if (setTransPwdResp != null && "1".equals(setTransPwdResp.result)) {
                                // This call reports success in data.result as "success", not "1"
                                // as the earlier calls do.
                                if ("success".equals(setTransPwdResp.data.result)) {
                                    openSetPwdPage(setTransPwdResp);
                                } else {
                                    showShortToast(setTransPwdResp.data.msg);
                                }
                            } else {
                                showShortToast(setTransPwdResp.errorMsg);
                            }
                        }, throwable -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));

    }

    /**
     * Navigation waits for the LoadingDialog's DismissCallback. The URLs and parameters from the
     * response are then bundled for DepositWebSetPasswordActivity, which is started with request
     * code 1 before this screen finishes.
     */
    private void openSetPwdPage(SetTransPwdResp setTransPwdResp) {
        new LoadingDialog(this, new LoadingDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                Bundle bundle = new Bundle();

                successUrl = setTransPwdResp.data.RESETPWD_SURL;
                failedUrl = setTransPwdResp.data.RESETPWD_FURL;

                bundle.putSerializable("url", setTransPwdResp.data.TARGET_URL);
                bundle.putSerializable("success", successUrl);
                bundle.putSerializable("failed", failedUrl);
                bundle.putSerializable("params", setTransPwdResp.data.parameters);

                Intent intent = new Intent(JxPwdAuthActivity.this, DepositWebSetPasswordActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                finish();
            }
        });
    }
}
