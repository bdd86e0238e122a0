/*
 * Verifies the user's phone number with an SMS code and records it on the server as authentication
 * info. Tapping the code button checks the number's format, sends it encrypted to request a code,
 * and on success disables the button for a 120-second countdown. Tapping submit checks the number
 * and code and asks the server to verify the code; only if that succeeds is the number sent as
 * auth info. phoneNumber is re-read from the input on each tap, and that value is used by
 * submitAuthInfo and passed to PhoneAuthInfoActivity.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.AddAuthInfoReq;
import com.telrenex.app.beans.request.CheckIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetIdenfiyCodeReq;
import com.telrenex.app.beans.response.AddAuthInfoResp;
import com.telrenex.app.beans.response.CheckIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.CodeCountDownTimer;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 手机认证
 */
public class PhoneAuthActivity extends BaseMXActivity {

    @ViewInject(R.id.et_phone_number)
    private EditText tvPhoneNumber;
    @ViewInject(R.id.et_identify_code)
    private EditText tvIdentifyCode;
    @ViewInject(R.id.bt_get_identify_code)
    private Button tvGetIdentifyCodeButton;

    private CodeCountDownTimer collectTime;
    private String phoneNumber;
    /**
     * Read from the extras in initView and only compared against "1" after authentication
     * succeeds.
     */
    private String from_place;

    @Override
    public int setLayoutResId() {
        return R.layout.phone_auth_activity;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("手机认证");
        Bundle bild = getIntent().getExtras();
        if (bild != null) {
            from_place = bild.getString("from_place");

        }
    }

    @Override
    public void loadData() {
    }

    @Override
    @OnClick({R.id.bt_submit, R.id.bt_get_identify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                String code = tvIdentifyCode.getText().toString();
                // Captured at tap time, so the later asynchronous steps use this value even if the
                // field is edited while requests run.
                phoneNumber = tvPhoneNumber.getText().toString();
                verifyCode(code);
                break;
            case R.id.bt_get_identify_code:
                phoneNumber = tvPhoneNumber.getText().toString();
                requestCode();
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        GetIdenfiyCodeReq request = new GetIdenfiyCodeReq();
        if (!BankCardUtils.isPhoneNumber(phoneNumber)) {
            showShortToast("请输入正确的手机号");
            return;
        }
        // The number is passed through PublicKeyStringEncryptor for this request, and
        // RequestBuilder then wraps the request with the endpoint path.
        request.mobilePhone = (PublicKeyStringEncryptor.encrypt(phoneNumber));
        Map<String, String> jsonStr = RequestBuilder.build(request, "user/findPhoneCaptcha.mxd");

        addSubscription(ReactiveApiClient.getService()
                .findPhoneCaptcha(jsonStr).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    onCodeRequested(response);
                }, throwable -> {
                    // On a network failure the loading indicator is dismissed and the no-network
                    // toast shown. The button stays enabled because the countdown never started.
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));

    }


    /**
     * 发送验证码回调
     *
     * @param response GetIdenfiyCodeResp
     */
    private void onCodeRequested(GetIdenfiyCodeResp response) {
        ToastUtils.dismissLoading();
        // An outer result other than "1" gets a generic server-busy toast, while an inner result
        // other than "1" shows the server's own message.
        if ("1".equalsIgnoreCase(response.result)) {
            if ("1".equalsIgnoreCase(response.data.result)) {
                showLongToast("验证码短信已发送，请在有效期内完成操作");
                startCountDown();
            } else {
                showLongToast(response.data.Msg);
            }
        } else {
            showLongToast("服务器忙！");
        }
    }


    /**
     * 开始计时
     */
    private void startCountDown() {
        // Runs 120000 ms in total with a 1000 ms tick, that is 120 one-second ticks, driving the
        // given button.
        collectTime = new CodeCountDownTimer(120000, 1000, tvGetIdentifyCodeButton);
        // The button is disabled before starting, so another code cannot be requested while the
        // countdown runs.
        tvGetIdentifyCodeButton.setEnabled(false);
        collectTime.start();
    }

    /**
     * 验证验证码
     *
     * @param code 用户输入的验证码
     */
    private void verifyCode(String code) {
        CheckIdenfiyCodeReq request = new CheckIdenfiyCodeReq();
        // isBlank is checked first, so empty or whitespace input gets the same toast as a
        // malformed number.
        if (TextHelper.isBlank(phoneNumber) || !BankCardUtils.isPhoneNumber(phoneNumber)) {
            showShortToast("请输入正确的手机号");
            return;
        }
        if (TextHelper.isBlank(code)) {
            showShortToast("请输入验证码");
            return;
        }

        request.mobilePhone = (phoneNumber);
        request.content = (code);
        Map<String, String> jsonStr = RequestBuilder.build(request, "user/provingCaptcha.mxd");

        addSubscription(ReactiveApiClient.getService()
                .provingCaptcha(jsonStr).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    onCodeVerified(response);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }


    /**
     * 验证验证码回调
     *
     * @param response CheckIdenfiyCodeResp
     */
    private void onCodeVerified(CheckIdenfiyCodeResp response) {
        if ("1".equalsIgnoreCase(response.result)) {
            if ("1".equalsIgnoreCase(response.data.result)) {
                // Auth info is sent only after the server has confirmed the code.
                submitAuthInfo();
            } else {
                showLongToast(response.data.Msg);
            }
        } else {
            showLongToast("服务器忙！");
        }
    }

    /**
     * 生成对应的认证信息
     */
    protected void submitAuthInfo() {
        // Builds {"phoneNo":{"name":"phoneNo","chinese":"姓名","value":phone}}, which is sent as
        // otherInfo.
        JSONObject json = new JSONObject();
        JSONObject phoneNo = new JSONObject();
        try {
            phoneNo.put("name", "phoneNo");
            phoneNo.put("chinese", "姓名");
            phoneNo.put("value", phoneNumber);
            json.put("phoneNo", phoneNo);

        } catch (JSONException exc) {
            // A JSON error is only logged, and the request still goes out with whatever json
            // already holds.
            AppLog.logException("", exc);
        }

        AddAuthInfoReq request = new AddAuthInfoReq();
        request.userId = (app.getUserId());
        // status and verifiedId are the fixed value "1" in every request from this screen.
        request.status = ("1");
        request.verifiedId = ("1");
        request.otherInfo = (json.toString());
        Map<String, String> jsonStr = RequestBuilder.build(request, "auth/addAuthInfo.mxd");

        addSubscription(ReactiveApiClient.getService()
                .addAuthInfo(jsonStr).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    onAuthInfoResult(response);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void onAuthInfoResult(AddAuthInfoResp response) {
        // A null response is ignored: no toast is shown and the loading indicator is left as it
        // is.
        if (response != null) {
            // data.result is an int here, unlike the string results of the two earlier calls.
            if (1 == response.data.result) {
                // finish only schedules the activity to close, so the lines below still run and
                // the info screen still opens.
                if ("1".equals(from_place)) {
                    finish();
                }
                ToastUtils.dismissLoading();
                showShortToast("认证成功");
                Bundle bundle = new Bundle();
                // Passes the number as typed under "number" for the info screen.
                bundle.putString("number", phoneNumber);
                startActivity(PhoneAuthInfoActivity.class, bundle);
                finish();
            } else {
                ToastUtils.dismissLoading();
                showShortToast(response.errorMsg);
            }
        }
    }
}
