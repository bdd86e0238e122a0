/*
 * Runs the SMS-code step of a withdrawal. Each time the screen resumes, it fetches the account's
 * mobile number and shows it masked in the prompt. Tapping the resend control asks the server to
 * text a code to the encrypted number and starts a 120-second countdown. Tapping OK sends the
 * typed code together with the withdrawal amount from the intent extras for checking. If the check
 * passes, a withdrawal request is built and handed to WithdrawInputTradePasswordActivity.
 * mobilePhone is shared by all of these requests, so the phone lookup has to finish before either
 * button is useful.
 */
package com.telrenex.app.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.telrenex.app.beans.request.ApplyCheckCodeReq;
import com.telrenex.app.beans.request.ApplyWithdrawNewReq;
import com.telrenex.app.beans.request.GetIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetPhoneNumReq;
import com.telrenex.app.beans.response.ApplyCheckCodeResp;
import com.telrenex.app.beans.response.FindOnlyOneCardInfoResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetPhoneNumResp;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CashManagementActivity extends BaseMXActivity {
    @ViewInject(R.id.tv_phone_number)
    private TextView tvPhoneNumber;
    @ViewInject(R.id.et_auth_code)
    private EditText etAuthCode;
    @ViewInject(R.id.bt_reget_verification_code)
    private TextView tvRegetCode;
    @ViewInject(R.id.ok)
    private Button okButton;

    /**
     * Set to true once the code field holds text; nothing in this class resets it.
     */
    private boolean hasAuthCode;
    /**
     * Intent extras captured in initView; withdrawAmount and cardId are read from here when the
     * code is submitted and when the withdrawal request is built.
     */
    private Bundle extras;
    /**
     * Unmasked number from the phone lookup, used by the captcha, code-check and withdrawal
     * requests; it stays null until showMaskedPhone receives data.
     */
    private String mobilePhone;
    private FindOnlyOneCardInfoResp.Data cardInfo;

    @Override
    public int setLayoutResId() {
        return R.layout.cash_manage;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("提现管理");
        extras = getIntent().getExtras();
        // RxBinding's textChanges emits the current text on subscription and then on each edit, so
        // the button look is set once at start-up as well as on every keystroke; map is used only
        // for this side effect and returns null.
        addSubscription(RxTextView.textChanges(etAuthCode).map(sequence -> {
            String bankCardNo = sequence.toString();
            updateOkButton(bankCardNo);
            return null;
        }).subscribe());
    }

    private void updateOkButton(String bankCardNo) {
        if (bankCardNo.length() > 0) {
            // Moves the cursor to the end of the typed code after each change.
            etAuthCode.setSelection(etAuthCode.getText().length());
            hasAuthCode = true;
            okButton.setEnabled(true);
            okButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
        } else {
            // Empty text only swaps the background back; the enabled flag is left as it was.
            okButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
        }
    }

    @Override
    public void loadData() {
    }

    private void loadPhoneNumber(){
        GetPhoneNumReq request=new GetPhoneNumReq();
        request.userName=app.getUserName();
        ToastUtils.showLoading(this);
        // The loading indicator shown above is dismissed in showMaskedPhone on success or in the
        // error handler below.
        addSubscription(ReactiveApiClient.getService().findUserByEmailandPhone(RequestBuilder.build(request,"user/findUserByEmailandPhone.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            showMaskedPhone(response);
                        }, throwable -> {
                    showNoNetWorkToast();
                    ToastUtils.dismissLoading();
                }));
    }

    private void showMaskedPhone(GetPhoneNumResp response){
        ToastUtils.dismissLoading();
        if(response.data!=null){
            mobilePhone=response.data.mobilePhone;
            // Keeps the first three and everything from index 7 on, replacing characters 3 to 6:
            // for example "12345678901" is shown as "123****8901".
            if(response.data.mobilePhone.length()>7){
                String phoneNum=new StringBuffer()
                        .append(response.data.mobilePhone.substring(0,3))
                        .append("****")
                        .append(response.data.mobilePhone.substring(7)).toString();
                tvPhoneNumber.setText("向"+phoneNum+"发送短信，请输入收到的短信验证码");
            }else{
                tvPhoneNumber.setText("向"+response.data.mobilePhone+"发送短信，请输入收到的短信验证码");
                showShortToast("手机号码格式错误!");
            }
        }
    }

    @Override
    @OnClick({R.id.ok, R.id.bt_reget_verification_code})
    public void onClick(View v) {
        switch (v.getId()) {
            //获取授权验证码
            case R.id.bt_reget_verification_code:
                requestVerificationCode();
                break;
            //提交验证码
            case R.id.ok:
                checkAndApplyWithdraw();
                break;
        }
    }

    private void requestVerificationCode(){
        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        // The number is encrypted with the public-key encryptor before it is sent, so mobilePhone
        // must already hold the lookup result.
        req.mobilePhone = PublicKeyStringEncryptor.encrypt(mobilePhone);
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService().findPhoneCaptcha(RequestBuilder.build(req, "user/findPhoneCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp->onCodeSent(resp), throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void onCodeSent(GetIdenfiyCodeResp resp){
        ToastUtils.dismissLoading();
        if (resp != null && resp.data!=null) {
            // resp.result is the call-level status and resp.data.result the send outcome; the
            // countdown starts only when both are "1".
            if ("1".equals(resp.result)) {
                if ("1".equals(resp.data.result)) {
                    showLongToast("验证码短信已发送，请在有效期内完成操作");
                    startCountdown();
                } else {
                    // A rejected send shows the server's data.Msg; a failed call shows errorMsg
                    // instead.
                    showLongToast(resp.data.Msg);
                }
            } else {
                showLongToast(resp.errorMsg);
            }
        }
    }

    private void startCountdown(){
        // timer(0, 1, SECONDS) ticks 0, 1, 2… starting immediately, and take(120) stops it after
        // 120 ticks, so the label runs from 119s (120-0-1) down to 0s (120-119-1); completion then
        // restores the resend text and makes it clickable again.
        addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                .take(120)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    tvRegetCode.setText((120 - aLong - 1) + "s");
                    tvRegetCode.setClickable(false);
                }, throwable -> {
                }, () -> {
                    tvRegetCode.setText("重新获取");
                    tvRegetCode.setClickable(true);
                }));
    }

    private void checkAndApplyWithdraw(){
        // Only an empty string is caught here; a missing extra gives null from getString and
        // passes this check.
        if("".equals(extras.getString("withdrawAmount"))){
            showShortToast("提现金额为空");
        }else{
            ToastUtils.showLoading(this);
            ApplyCheckCodeReq req=new ApplyCheckCodeReq();
            req.userId=app.getUserId();
            req.mobilePhone=mobilePhone;
            req.withdrawAmount=extras.getString("withdrawAmount");
            req.content=etAuthCode.getText().toString().trim();
            // Sends the user id, phone, amount and typed code for server-side checking; the
            // password screen opens only from the success branch of the response.
            addSubscription(ReactiveApiClient.getService().applyCheckCode(RequestBuilder.build(req,"withdraw/appnew/applyCheckCode.mxd"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp->onCheckCodeResult(resp), throwable -> {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }));
        }
    }

    private void onCheckCodeResult(ApplyCheckCodeResp response){
        ToastUtils.dismissLoading();
        // Both the top-level result and data.result must be "1" to proceed; otherwise the matching
        // message is toasted and the user stays on this screen.
        if("1".equals(response.result)){
            if("1".equals(response.data.result)){
                openTradePassword();
            }else{
                showShortToast(response.data.msg);
            }
        }else{
            showShortToast(response.errorMsg);
        }
    }

    private void openTradePassword(){
        if("".equals(extras.getString("withdrawAmount"))){
            showShortToast("提现金额为空");
        }else if(cardInfo!=null){
            showShortToast("提现金额为空");
        }else{
            // The withdrawal request is built here but not sent; it travels to the next screen as
            // the withdrawReq extra, so putExtra needs ApplyWithdrawNewReq to be Serializable or
            // Parcelable.
            ApplyWithdrawNewReq req=new ApplyWithdrawNewReq();
            req.userId=app.getUserId();
            req.withdrawAmount=extras.getString("withdrawAmount");
            req.bankCardId=extras.getString("cardId");
            req.mobilePhone=mobilePhone;
            req.isEncode=2;
            Intent intent=new Intent(this,WithdrawInputTradePasswordActivity.class);
            intent.putExtra("passwordForm",1);
            intent.putExtra("withdrawReq",req);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the password screen re-fetches the number and
        // refreshes the prompt.
        loadPhoneNumber();
    }

}
