/*
 * Lets the signed-in user prove ownership of their phone by SMS code before changing the login
 * password. On start, loadPhoneNumber fetches the user's mobile number, stores it in phone_number
 * and shows it masked. The resend button sends that number to get a code and then starts a
 * 120-second countdown. OK sends the typed code with the number and opens
 * ChangeLoginPwdTwoActivity if the server accepts it. Each request shows a loading dialog that
 * both its result and error callbacks dismiss. requestAuthCode and submitAuthCode read
 * phone_number, which stays null until the lookup returns data.
 */
package com.telrenex.reactive.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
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
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 更改登录密码
 */
public class ChangeLoginPwdActivity extends BaseMXActivity {

    @ViewInject(R.id.tv_phone_number)
    private TextView tv_phone_number;
    @ViewInject(R.id.et_auth_code)
    private EditText authCodeInput;
    @ViewInject(R.id.bt_reget_verification_code)
    private TextView bt_reget_verification_code;
    @ViewInject(R.id.ok)
    private Button ok;

    /**
     * Unmasked number from the lookup response; it is sent encrypted when requesting a code and as
     * plain text when checking one.
     */
    private String phone_number;
    private boolean have_input_fill;

    @Override
    public int setLayoutResId() {
        return R.layout.update_login_pwd;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改登录密码");
        loadPhoneNumber();
        // RxBinding emits the current text on subscribe and then on each edit, so the button state
        // is set at once and kept in step; map is used only for its side effect and passes on
        // null.
        addSubscription(RxTextView.textChanges(authCodeInput).map(new Func1<CharSequence, Void>() {
            @Override
            public Void call(final CharSequence charSequence) {
                updateOkButton(charSequence.toString());
                return null;
            }
        }).subscribe());
    }

    /**
     * Any non-empty text moves the cursor to the end, enables OK and switches to the active
     * background; empty text only restores the plain background.
     */
    private void updateOkButton(String s) {
        if (s.length() > 0) {
            authCodeInput.setSelection(authCodeInput.getText().length());
            have_input_fill = true;
            ok.setEnabled(true);
            ok.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
        } else {
            ok.setBackgroundResource(R.drawable.paypwd_btn_bg);
        }
    }

    @Override
    public void loadData() {
    }


    private void loadPhoneNumber() {
        GetPhoneNumReq req = new GetPhoneNumReq();
        req.userName = app.getUserName();
        ToastUtils.showLoading(this);
        // Callbacks are moved to the main thread because they update views; on any error the
        // no-network toast is shown and the loading dialog is dismissed.
        addSubscription(ReactiveApiClient.getService()
                .findUserByEmailandPhone(RequestBuilder.build(req, "user/findUserByEmailandPhone.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<GetPhoneNumResp>() {
                            @Override
                            public void call(GetPhoneNumResp getPhoneNumResp) {
                                onPhoneNumberLoaded(getPhoneNumResp);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                showNoNetWorkToast();
                                ToastUtils.dismissLoading();
                            }
                        })
        );
    }

    private void onPhoneNumberLoaded(GetPhoneNumResp getPhoneNumResp) {
        ToastUtils.dismissLoading();
        // Without data the label keeps its layout text and phone_number is left unset.
        if (getPhoneNumResp.data != null) {
            phone_number = getPhoneNumResp.data.mobilePhone;

            String PhoneNumber = "";
            // Numbers longer than 7 characters keep characters 0–2 and 7 onward around "****", so
            // an 11-character "abcdefghijk" becomes "abc****hijk"; shorter values are shown
            // unmasked with a format-error toast.
            if (getPhoneNumResp.data.mobilePhone.length() > 7) {
                PhoneNumber = new StringBuffer().append(getPhoneNumResp.data.mobilePhone.substring(0, 3)).append("****")
                        .append(getPhoneNumResp.data.mobilePhone.substring(7)).toString();
                tv_phone_number.setText("向" + PhoneNumber + "发送短信，请输入收到的短信验证码");
            } else {
                tv_phone_number.setText("向" + getPhoneNumResp.data.mobilePhone + "发送短信，请输入收到的短信验证码");
                showShortToast("手机号码格式错误!");
            }
        }
    }

    @OnClick({R.id.bt_reget_verification_code, R.id.ok})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reget_verification_code:
                requestAuthCode();
                break;
            case R.id.ok:
                submitAuthCode();
                break;
            default:
                break;
        }
    }

    private void requestAuthCode() {
        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        // Only this request encrypts the number with the public-key encryptor; the check in
        // submitAuthCode sends it unencrypted.
        req.mobilePhone = PublicKeyStringEncryptor.encrypt(phone_number);
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .findPhoneCaptcha(RequestBuilder.build(req, "user/findPhoneCaptcha.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<GetIdenfiyCodeResp>() {
                            @Override
                            public void call(GetIdenfiyCodeResp resp) {
                                onAuthCodeRequested(resp);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                ToastUtils.dismissLoading();
                                showNoNetWorkToast();
                            }
                        })
        );
    }

    private void submitAuthCode() {
        // The code is trimmed, so whitespace-only input counts as empty and no request is made.
        String vcode = authCodeInput.getText().toString().trim();
        if (vcode.isEmpty()) {
            showShortToast("请输入正确的验证码");
        } else {
            CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
            req.mobilePhone = phone_number;
            req.content = vcode;
            ToastUtils.showLoading(this);
            addSubscription(ReactiveApiClient.getService()
                    .provingCaptcha(RequestBuilder.build(req, "user/provingCaptcha.mxd"))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<CheckIdenfiyCodeResp>() {
                                @Override
                                public void call(CheckIdenfiyCodeResp resp) {
                                    onAuthCodeChecked(resp);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                }
                            })
            );
        }
    }

    private void onAuthCodeRequested(GetIdenfiyCodeResp resp) {
        ToastUtils.dismissLoading();
        // A countdown starts only when the outer result and data.result both equal "1". An outer
        // failure shows errorMsg, and an inner failure shows data.Msg. A null response or null
        // data only dismisses the loader.
        if (resp != null) {
            if (resp.data != null) {
                if ("1".equals(resp.result)) {
                    if ("1".equals(resp.data.result)) {
                        showLongToast("验证码短信已发送，请在有效期内完成操作");
                        startCountdown();
                    } else {
                        showLongToast(resp.data.Msg);
                    }
                } else {
                    showLongToast(resp.errorMsg);

                }
            }
        }
    }

    private void startCountdown() {
        // The timer emits 0, 1, 2, … once per second with no first delay, and take(120) stops
        // after 120 ticks. The label therefore reads "119s" at tick 0 and "0s" at tick 119, and
        // stays unclickable until completion.
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                .take(120).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(final Long aLong) {
                bt_reget_verification_code.setText((120 - aLong - 1) + "s");
                bt_reget_verification_code.setClickable(false);
            }
        }, new Action1<Throwable>() {
            // Errors are ignored, so the button keeps whatever text and clickable state the last
            // tick set.
            @Override
            public void call(Throwable throwable) {
            }
        }, new Action0() {
            // Runs after the 120th tick and restores the resend label and clickability.
            @Override
            public void call() {
                bt_reget_verification_code.setText("重新获取");
                bt_reget_verification_code.setClickable(true);
            }
        }));
    }

    private void onAuthCodeChecked(CheckIdenfiyCodeResp resp) {
        ToastUtils.dismissLoading();
        // Both the outer and inner result must be "1". This screen is then finished, so going back
        // from the next step does not return here.
        if (resp != null && "1".equals(resp.result)) {
            if ("1".equals(resp.data.result)) {
                startActivity(ChangeLoginPwdTwoActivity.class);
                finish();
            } else {
                showShortToast(resp.data.Msg);
            }
        } else if (resp != null) {
            // A null response only dismisses the loading dialog, with no message.
            showShortToast(resp.errorMsg);
        }
    }
}
