/*
 * Second step of login-password recovery. It reads "phone" and "isTag" from the extras, looks up
 * the user id for that phone, and binds custom alphabetic keyboards to both password fields. On
 * next-step it submits the encrypted new password together with that user id. A checkbox switches
 * both fields between hidden and visible text. On success it sets isSuccess and finishes, and
 * onDestroy then also closes step one through ActivityStack.
 */
package com.telrenex.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.CryptoUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.FindLoginPwdReq;
import com.telrenex.app.beans.request.GetPhoneNumReq;
import com.telrenex.app.beans.response.FindLoginPwdResp;
import com.telrenex.app.beans.response.GetPhoneNumResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.PasswordValidator;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/***
 * 找回登录密码-设置登录密码
 */
public class FindLoginPwdStepSecondActivity extends BaseMXActivity implements CompoundButton.OnCheckedChangeListener {
    //登录密码
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    //重复登录密码
    @ViewInject(R.id.et_new_pwd)
    private EditText et_new_pwd;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cb_show_pwd;

    private String pwd;
    private String newPwd;
    private String userId;
    private String phone;
    /**
     * Set only after the server confirms the update; onDestroy reads it.
     */
    private boolean isSuccess = false;
    private String isTag;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_find_loginpwd_step_second;
    }

    @Override
    public void initView() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            isTag = bundle.getString("isTag");
        }
        loadByPhone();

        MinXinKeyboard pwdKeyboard = new MinXinKeyboard(this);
        pwdKeyboard.bindEditText(et_pwd, MinXinKeyboard.TYPE.ALPHA);
        MinXinKeyboard newPwdKeyboard = new MinXinKeyboard(this);
        newPwdKeyboard.bindEditText(et_new_pwd, MinXinKeyboard.TYPE.ALPHA);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("设置登录密码", new OnTitleMiddleClickListener[0]);
        cb_show_pwd.setOnCheckedChangeListener(this);



    }

    @Override
    public void loadData() {
        // This is null when the intent has no "userId" extra. handleUserIdResponse also assigns
        // userId when its response carries data, and submitNewPassword sends whichever value was
        // written last.
        userId = getIntent().getStringExtra("userId");


    }

    private void loadByPhone(){
        GetPhoneNumReq getPhoneNumReq = new GetPhoneNumReq();
        getPhoneNumReq.userName = phone;
        ToastUtils.showLoading(this);
        ReactiveApiClient.getService()
                .findUserByEmailandPhone(RequestBuilder.build(getPhoneNumReq, "user/findUserByEmailandPhone.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isSuccessState -> {
                    handleUserIdResponse(isSuccessState);
                }, throwable -> {
                    showNoNetWorkToast();
                    ToastUtils.dismissLoading();
                });
    }

    private void handleUserIdResponse(GetPhoneNumResp response) {
        ToastUtils.dismissLoading();
        // When the lookup returns no data, userId keeps whatever value it already had.
        if (response.data != null) {
            userId = response.data.userId;
        }
    }

    @OnClick({R.id.bt_next_step})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next_step:
                pwd = et_pwd.getText().toString().trim();
                newPwd = et_new_pwd.getText().toString().trim();
                // The request goes out only when PasswordValidator accepts the pair; the second
                // field's text is the one submitted.
                if (PasswordValidator.isPasswordConfirmed(newPwd, pwd)) {
                    submitNewPassword();
                }
                break;
        }
    }

    public void submitNewPassword() {
        ToastUtils.showLoading(this);
        FindLoginPwdReq changePayPwdReq = new FindLoginPwdReq();
        // A new random six-character uuid is generated for every submission.
        changePayPwdReq.uuid = BankCardUtils.randomString(6);
        // The password is encrypted with CryptoUtil.encryptDefault before it is placed in the
        // request.
        changePayPwdReq.passWord = CryptoUtil.encryptDefault(newPwd);
        changePayPwdReq.userId = userId;
        changePayPwdReq.isEncode = 2;
        ReactiveApiClient.getService()
                .updatePassword(RequestBuilder.build(changePayPwdReq, "user/updatePassword.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    handleUpdateResponse(response);
                }, throwable -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                });

    }

    private void handleUpdateResponse(FindLoginPwdResp response) {
        ToastUtils.dismissLoading();
        if (response != null && "1".equalsIgnoreCase(response.result)) {
            if ("1".equalsIgnoreCase(response.data.result)) {
                isSuccess = true;
                showShortToast("修改成功");
                finish();
            } else {
                showLongToast(response.data.msg);
            }
        } else {
            // The error message is rendered through Html.fromHtml so markup shows as text, and
            // concatenation turns the Spanned into a String.
            showLongToast(Html.fromHtml(response.errorMsg) + "");
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        changeCBStatus(b);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any step-one screen still tracked by ActivityStack, but only after a successful
        // update.
        if (isSuccess) {
            ActivityStack.getInstance().finishActivity(FindLoginPwdStepFirstActivity.class);
        }
    }

    /**
     * Changing the input type resets the cursor, so each field's selection is moved back to the
     * end of its text afterwards.
     */
    private void changeCBStatus(boolean b) {
        if (!b) {
            //隐藏密码
            et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable pwdText = et_pwd.getText();
            Selection.setSelection(pwdText, et_pwd.getText().length());
            et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable newPwdText = et_new_pwd.getText();
            Selection.setSelection(newPwdText, et_new_pwd.getText().length());
        } else {
            //显示密码
            et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable pwdText = et_pwd.getText();
            Selection.setSelection(pwdText, et_pwd.getText().length());
            et_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            Editable newPwdText = et_new_pwd.getText();
            Selection.setSelection(newPwdText, et_new_pwd.getText().length());
        }

    }
}
