/*
 * Second step of changing the login password. The user types the old and new password on the app's
 * own keyboard. The new password must pass PasswordValidator, and then both are encrypted and sent
 * with the user id. Text watchers on both fields keep the next button clickable only while both
 * hold text. The checkbox switches both fields between masked and visible input. After a
 * successful change, oldIsChangePwd is set and the screen finishes, and onDestroy then asks
 * ActivityStack to finish instances of this class. The forgot-password link opens
 * FindLoginPwdStepSecondActivity with the user name as "phone" and "isTag" set to "1".
 */
package com.telrenex.reactive.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.CryptoUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.FindLoginPwdStepSecondActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.ChangeLoginPwdReq;
import com.telrenex.app.beans.response.ChangeLoginPwdResp;
import com.telrenex.app.utils.PasswordValidator;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ChangeLoginPwdTwoActivity extends BaseMXActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.bt_next_step)
    private Button bt_next_step;
    @ViewInject(R.id.et_old_pwd)
    private EditText et_old_pwd;
    @ViewInject(R.id.et_new_pwd)
    private EditText et_new_pwd;
    @ViewInject(R.id.cb_show_pwd)
    private CheckBox cb_show_pwd;

    private String oldPassword;
    private String newPassword;
    private boolean oldIsChangePwd = false;

    @Override
    public int setLayoutResId() {
        return R.layout.update_login_pwd_two;
    }

    @Override
    public void initView() {
        // Each field is bound to its own keyboard instance, both in alpha mode.
        MinXinKeyboard keyboard = new MinXinKeyboard(this);
        keyboard.bindEditText(et_old_pwd, MinXinKeyboard.TYPE.ALPHA);
        keyboard = new MinXinKeyboard(this);
        keyboard.bindEditText(et_new_pwd, MinXinKeyboard.TYPE.ALPHA);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("修改登录密码");

        cb_show_pwd.setOnCheckedChangeListener(this);

        // RxBinding emits the current text on subscribe, so updateNextButtonState runs right away
        // and sets the real starting state.
        bt_next_step.setClickable(false);//默认不可点击

        RxTextView.textChanges(et_old_pwd).map(new Func1<CharSequence, Void>() {
            @Override
            public Void call(final CharSequence charSequence) {
                updateNextButtonState();
                return null;
            }
        }).subscribe();

        RxTextView.textChanges(et_new_pwd).map(new Func1<CharSequence, Void>() {
            @Override
            public Void call(final CharSequence charSequence) {
                updateNextButtonState();
                return null;
            }
        }).subscribe();
    }

    private void updateNextButtonState() {
        // Length is measured before trimming, so spaces alone make the button clickable even
        // though onClick trims them off.
        if (et_old_pwd.length() >= 1 && et_new_pwd.length() >= 1) {
            bt_next_step.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
            bt_next_step.setClickable(true);
        } else {
            bt_next_step.setBackgroundResource(R.drawable.paypwd_btn_bg);
            bt_next_step.setClickable(false);
        }
    }

    @Override
    public void loadData() {
    }

    @OnClick({R.id.bt_next_step, R.id.tv_forget_pwd})
    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.bt_next_step:
                oldPassword = et_old_pwd.getText().toString().trim();
                newPassword = et_new_pwd.getText().toString().trim();
                // If the validator rejects the new password, nothing is sent from here.
                if (PasswordValidator.isValidPassword(newPassword)) {
                    submitPasswordChange();
                }
                break;
            case R.id.tv_forget_pwd:
                //忘记密码
                bundle = new Bundle();
                bundle.putString("phone", app.getUserName());
                bundle.putString("isTag", "1");
                startActivity(FindLoginPwdStepSecondActivity.class, bundle);
                break;
        }
    }


    public void submitPasswordChange() {
        // The fields are read again, so the method gives the same result when it is called
        // directly rather than from onClick.
        oldPassword = et_old_pwd.getText().toString().trim();
        newPassword = et_new_pwd.getText().toString().trim();
        ChangeLoginPwdReq req = new ChangeLoginPwdReq();
        req.oldPassword = CryptoUtil.encryptDefault(oldPassword);
        req.password = CryptoUtil.encryptDefault(newPassword);
        req.userId = app.getUserId();
        req.isEncode = 2;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .modifyPassword(RequestBuilder.build(req, "user/modifyPassword.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ChangeLoginPwdResp>() {
                            @Override
                            public void call(ChangeLoginPwdResp resp) {
                                onPasswordChanged(resp);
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

    private void onPasswordChanged(ChangeLoginPwdResp resp) {
        ToastUtils.dismissLoading();
        // Success requires both result fields to be "1", compared ignoring case. The flag set here
        // makes onDestroy clear this activity from ActivityStack.
        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
            if ("1".equalsIgnoreCase(resp.data.result)) {
                showShortToast("修改成功");
                oldIsChangePwd = true;
                finish();
            } else {
                showShortToast(resp.data.msg);
            }
        } else if (resp == null) {
            showNoNetWorkToast();
        } else {
            // This branch is reached when the outer result is not "1", and resp.data.msg is then
            // read from it.
            showShortToast(resp.data.msg);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        togglePasswordVisibility(isChecked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only after a confirmed change. Leaving by back or another route skips the stack
        // cleanup.
        if (oldIsChangePwd) {
            ActivityStack.getInstance().finishActivity(ChangeLoginPwdTwoActivity.class);
        }
    }

    private void togglePasswordVisibility(boolean isOn) {
        // "|" binds tighter than "?:". When visible, the type is
        // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD alone. When hidden, it is TYPE_CLASS_TEXT combined
        // with TYPE_TEXT_VARIATION_PASSWORD.
        int inputType = isOn ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD;

        et_old_pwd.setInputType(inputType);
        // After each input-type change the cursor is put back at the end of the existing text.
        Selection.setSelection(et_old_pwd.getText(), et_old_pwd.getText().length());
        et_new_pwd.setInputType(inputType);
        Selection.setSelection(et_new_pwd.getText(), et_new_pwd.getText().length());
    }
}
