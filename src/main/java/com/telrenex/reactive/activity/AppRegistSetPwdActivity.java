/*
 * Final step of phone registration: it takes a password through a custom keyboard, checks it, and
 * registers the account with the number and optional invitation code passed from the code screen.
 * Text changes control the show and clear icons and whether the submit button is active. A tap on
 * submit runs PasswordValidator first and only then submitRegistration, which encrypts the
 * password and sends the request. On success, handleRegisterResponse extracts the user id from the
 * returned auth key and stores it with the phone number on app. It then opens gesture-password
 * creation, posts a sticky login event and calls ActivityStack's finishAll.
 */
package com.telrenex.reactive.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.CryptoUtil;
import com.app.mobile.base.util.TextHelper;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.CreateGesturePasswordActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.utils.ClickGuard;
import com.telrenex.app.utils.PasswordValidator;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.reactive.utils.EventBusUtil;
import com.telrenex.reactive.beans.request.AppRegistReq;
import com.telrenex.reactive.beans.response.AppRegistResp;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import it.sauronsoftware.base64.Base64;

import java.net.URLDecoder;

import rx.android.schedulers.AndroidSchedulers;

public class AppRegistSetPwdActivity extends BaseMXActivity {

    private EditText passwordInput;
    private ImageView showPasswordIcon;
    private Button submitButton;
    private ImageView deletePasswordIcon;
    private String phoneNumber;
    private String invitationCode;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_set_pwd;
    }

    @Override
    public void loadData() {
        // Retrieve data from intent
        phoneNumber = getIntent().getExtras().getString("phone_number");
        // Both extras are put by AppRegistCodeActivity and read here; submitRegistration relies on
        // them later.
        invitationCode = getIntent().getExtras().getString("invitation_code");
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("用户注册");

        // Initialize views
        passwordInput = (EditText) findViewById(R.id.et_pwd_one);
        showPasswordIcon = (ImageView) findViewById(R.id.iv_show_pwd_one);
        submitButton = (Button) findViewById(R.id.tv_submit);
        deletePasswordIcon = (ImageView) findViewById(R.id.iv_delete_one);

        // Setup custom keyboard
        MinXinKeyboard keyboard = new MinXinKeyboard(this);
        // The field is driven by the app's own keyboard in its ALPHA mode instead of the system
        // one.
        keyboard.bindEditText(passwordInput, MinXinKeyboard.TYPE.ALPHA);

        // Submit starts disabled; the text stream enables it once anything is typed.
        submitButton.setClickable(false);

        // Real-time input monitoring
        addSubscription(
                RxTextView.textChanges(passwordInput).map(charSequence -> {
                    // Update UI visibility based on text length
                    showPasswordIcon.setVisibility(
                            TextHelper.isBlank(charSequence.toString()) ? View.GONE : View.VISIBLE
                    );
                    // Both icons follow the same non-blank rule, so they appear and disappear
                    // together.
                    deletePasswordIcon.setVisibility(
                            TextHelper.isBlank(charSequence.toString()) ? View.GONE : View.VISIBLE
                    );

                    // Update button state
                    if (charSequence.length() > 0) {
                        // Any non-empty text enables submit; the length and character rules are
                        // checked only on tap by PasswordValidator.
                        submitButton.setClickable(true);
                        submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg_pro);
                    } else {
                        submitButton.setClickable(false);
                        submitButton.setBackgroundResource(R.drawable.paypwd_btn_bg);
                    }
                    return null;
                }).subscribe()
        );

        // Registered so finishAll after a successful registration closes this screen along with
        // the earlier steps.
        ActivityStack.getInstance().register(this);

        // Set hint with size formatting
        SpannableString hintSpan = new SpannableString("密码由8-16位英文字母、数字或符号组成");
        // The true flag makes 13 a dp size, so the hint keeps a fixed size whatever text size the
        // field uses.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
        // The span covers the whole hint string, from 0 to its length.
        hintSpan.setSpan(sizeSpan, 0, hintSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        passwordInput.setHint(new SpannedString(hintSpan));
    }

    //region Click Handlers
    @OnClick({
            R.id.iv_delete_one,
            R.id.iv_show_pwd_one,
            R.id.tv_submit
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_one:
                passwordInput.setText("");
                // After clearing, this puts the cursor at position 0.
                passwordInput.setSelection(passwordInput.getText().length());
                break;

            case R.id.iv_show_pwd_one:
                togglePasswordVisibility(passwordInput, showPasswordIcon);
                break;

            case R.id.tv_submit:
                // A password that fails validation sends no request from here.
                if (PasswordValidator.isValidPassword(
                        passwordInput.getText().toString().trim())) {
                    submitRegistration();
                }
                break;
        }
    }
    //endregion

    /**
     * Submit user registration to backend
     */
    private void submitRegistration() {
        AppRegistReq req = new AppRegistReq();
        req.mobile = phoneNumber;
        // Only the encrypted, trimmed password is sent; the field's text is not changed.
        req.passWord = CryptoUtil.encryptDefault(
                passwordInput.getText().toString().trim());

        // A blank invitation code leaves req.code unset rather than sending an empty value.
        if (!TextHelper.isBlank(invitationCode)) {
            req.code = invitationCode;
        }

        req.isEncode = "2";
        req.source = "1";
        ToastUtils.showLoading(this);

        addSubscription(
                ReactiveApiClient.getService()
                        .saveUser(RequestBuilder.build(req, "user/saveUser.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::handleRegisterResponse,
                                error -> {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                }
                        )
        );
    }

    /**
     * Handle registration response from server
     */
    private void handleRegisterResponse(AppRegistResp resp) {
        ToastUtils.dismissLoading();

        // With no response nothing is shown. With a response but no data, its errorMsg is shown.
        if (resp == null || resp.data == null) {
            if (resp != null) {
                showShortToast(resp.errorMsg);
            }
            return;
        }

        // Here result is compared as a number, unlike the string codes of the other registration
        // steps.
        if (1 == resp.data.result) {
            // Registration successful
            try {
                // For example, an authKey of MTIz%23%7C%7C%23abc URL-decodes to MTIz#||#abc,
                // splits on the literal #||# to MTIz, and Base64-decodes to 123. The split pattern
                // escapes the pipes because it is a regular expression.
                String decodedAuthKey = Base64.decode(
                        URLDecoder.decode(resp.data.authKey, "UTF-8")
                                .split("#\\|\\|#")[0]
                );
                // The decoded text is turned into an int by TextHelper.toIntSafe, then stored as a
                // string user id.
                int userId = TextHelper.toIntSafe(decodedAuthKey);
                app.setUserId("" + userId);
                app.setUserName(phoneNumber);

                // Proceed to gesture setup
                Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
                intent.putExtra("flag", true);
                // The stored registration name is cleared once the account exists.
                app.setUserRegisterName("");
                startActivity(intent);
                ClickGuard.setEnabled(true);
                // Posted sticky so login listeners that subscribe after this point still receive
                // the event.
                EventBusUtil.postSticky(new LoginActivity.LoginSuccessEvent());
                // Runs after startActivity, so the gesture screen is already launched when the
                // registration screens are closed.
                ActivityStack.getInstance().finishAll();
            } catch (Exception e) {
                // Any failure while decoding or storing is only logged, and the user stays on this
                // screen.
                AppLog.logException("", e);
            }
        } else {
            // Registration failed
            showShortToast(resp.data.Msg);
        }
    }

    /**
     * Toggle password visibility
     */
    private void togglePasswordVisibility(EditText editText, ImageView toggleIcon) {
        // The visible type is TYPE_TEXT_VARIATION_VISIBLE_PASSWORD alone, without TYPE_CLASS_TEXT;
        // the masked one is TYPE_CLASS_TEXT|TYPE_TEXT_VARIATION_PASSWORD, so the field switches
        // between plain and masked text.
        if (editText.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleIcon.setImageResource(R.drawable.pwd_xian);
        } else {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            toggleIcon.setImageResource(R.drawable.pwd_yin);
        }
        // Changing the input type moves the cursor, so it is put back at the end of the text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading toast still showing when the screen returns, for example after
        // leaving it mid-request.
        ToastUtils.dismissLoading();
    }
}
