/*
 * Second step of phone registration: it shows the masked number, lets the user request an SMS
 * code, and submits the typed code for checking before moving to password setup. initView reads
 * the number and invitation code from the intent. It then resumes or resets the resend cooldown,
 * using a send time and phone number kept on app, so reopening the screen for the same number does
 * not restart the countdown. requestCode and submitCode each show a loading toast before sending a
 * request, and their handlers dismiss it. A successful send stores the new send time and restarts
 * the countdown from the server's validity period.
 */
package com.telrenex.reactive.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CheckIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetIdenfiyCodeReq;
import com.telrenex.app.beans.response.CheckIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetIdenfiyCodeResp;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AppRegistCodeActivity extends BaseMXActivity {

    @ViewInject(R.id.et_verification_code)
    private EditText codeInput;

    @ViewInject(R.id.tv_verificationcode)
    private TextView phoneHintText;

    @ViewInject(R.id.tv_resend)
    private TextView resendButton;

    @ViewInject(R.id.tv_next)
    private TextView nextButton;

    private String phoneNumber;
    private String invitationCode;

    /**
     * Time of the latest send on this screen; sendTime holds the same instant in milliseconds and
     * is what gets compared and stored.
     */
    private Date sendDate;
    private long sendTime;
    /**
     * defaultCountdown must stay declared above countdownSeconds, whose initializer reads it.
     * countdownSeconds is later replaced only by a positive server validity period.
     */
    private int defaultCountdown = 120;
    private int countdownSeconds = defaultCountdown;

    @Override
    public int setLayoutResId() {
        return R.layout.activity_phone_registcode;
    }

    @Override
    public void initView() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Retrieve data from intent
        phoneNumber = getIntent().getExtras().getString("phone_number");
        // Masking keeps the first three characters and everything from index 7 on, so the number
        // must have at least seven characters; for example 12345678901 becomes 123****8901.
        if (!TextUtils.isEmpty(phoneNumber)) {
            String maskedPhone = phoneNumber.substring(0, 3) + "****" +
                    phoneNumber.substring(7, phoneNumber.length());
            phoneHintText.setText("向" + maskedPhone + "手机发送短信，\n 请输入收到的短信验证码");
        }

        // Not used on this screen; it is passed on to password setup on success.
        invitationCode = getIntent().getExtras().getString("invitation_code");

        // Setup top bar
        setDefaultAccountCenterStyleTopBar()
                .setTitleMiddleText("用户注册");

        // Next stays disabled until the text stream sees a non-empty code.
        nextButton.setClickable(false);
        sendDate = new Date(System.currentTimeMillis());
        sendTime = sendDate.getTime();

        // Calculate time difference for cooldown
        long timeDiff = (Math.abs(sendTime) - Math.abs(app.getCodeSentTime())) / 1000;
        // Resumes a cooldown started earlier for the same number. app.getCodeSentTime() holds the
        // last send time, with 0 after a reset.
        if ((countdownSeconds - timeDiff > 0) && (phoneNumber.equals(app.getCodeSentPhone()))) {
            // For example, a code sent 30 s ago to the same number gives timeDiff 30, so the
            // countdown resumes at 120 − 30 = 90 seconds. A stored time of 0 makes timeDiff the
            // full epoch seconds, so the else branch runs.
            startCountdown(countdownSeconds - timeDiff, getResources().getString(R.string.resend));
        } else {
            // Clearing the stored time keeps a later visit from resuming a stale cooldown; the
            // resend button is enabled at once with the initial label.
            app.setCodeSentTime(0);
            startCountdown(0, "获取验证码");
        }
        // Recorded on every visit, so a cooldown resumes only on a later visit for this same
        // number.
        app.setCodeSentPhone(phoneNumber);

        // Real-time input monitoring
        addSubscription(
                RxTextView.textChanges(codeInput).subscribe(charSequence -> {
                    // Called on each change, including the initial emission, so Next starts
                    // disabled for an empty field.
                    updateNextButtonState();
                })
        );

        // Registered so that finishAll on the shared ActivityStack, called after a successful
        // registration, also closes this screen.
        ActivityStack.getInstance().register(this);
    }

    /**
     * Start countdown timer for resend button
     */
    private void startCountdown(long seconds, String finishText) {
        // A zero count skips the timer and makes resend available at once.
        if (seconds != 0) {
            // The timer ticks at once and then every second, limited to seconds ticks. Ticks 0 to
            // seconds−1 show seconds−1 down to 0, for example 90 gives 89s … 0s, and completion
            // then restores the label.
            addSubscription(
                    Observable.timer(0, 1, TimeUnit.SECONDS)
                            .take((int) seconds)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    aLong -> {
                                        resendButton.setText((seconds - aLong - 1) + "s");
                                        // Kept non-clickable on every tick so the cooldown cannot
                                        // be skipped by a tap.
                                        resendButton.setClickable(false);
                                        if (!TextUtils.isEmpty(phoneNumber)) {
                                            String maskedPhone = phoneNumber.substring(0, 3) + "****" +
                                                    phoneNumber.substring(7, phoneNumber.length());
                                            // The hint switches to the already-sent wording on
                                            // each tick, as a countdown is running only after a
                                            // code went out.
                                            phoneHintText.setText("已向" + maskedPhone + "手机发送短信，\n 请输入收到的短信验证码");
                                        }
                                    },
                                    error -> {
                                    },
                                    () -> {
                                        // Countdown complete
                                        resendButton.setText(finishText);
                                        // Completion is the only point where a running countdown
                                        // makes resend clickable again.
                                        resendButton.setClickable(true);
                                    }
                            )
            );
        } else {
            // No countdown needed
            resendButton.setText(finishText);
            // This path also serves the first visit, labelling the button for an initial request.
            resendButton.setClickable(true);
        }
    }

    @Override
    public void loadData() {
        // No data to load
    }

    /**
     * Button click handler for all interactive elements
     */
    @OnClick({
            R.id.tv_resend,
            R.id.tv_next,
            R.id.et_verification_code
    })
    @Override
    public void onClick(View v) {
        // A tap on the code field is bound but matches no case, so it does nothing.
        switch (v.getId()) {
            case R.id.tv_resend:
                requestCode();
                break;

            case R.id.tv_next:
                submitCode();
                break;
        }
    }

    /**
     * Submit verification code to server
     */
    private void submitCode() {
        final String verificationCode = codeInput.getText().toString().trim();

        CheckIdenfiyCodeReq req = new CheckIdenfiyCodeReq();
        req.mobilePhone = phoneNumber;
        req.content = verificationCode;
        req.type = "1";
        // The loading toast is dismissed by both callbacks and also in onResume.
        ToastUtils.showLoading(this);

        addSubscription(
                ReactiveApiClient.getService()
                        .provingCaptcha(RequestBuilder.build(req, "user/provingCaptcha.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::handleCheckCodeResponse,
                                error -> {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                }
                        )
        );
    }

    /**
     * Handle code verification response
     */
    private void handleCheckCodeResponse(CheckIdenfiyCodeResp resp) {
        ToastUtils.dismissLoading();

        // A missing response or data object just ends the loading state with no message.
        if (resp == null || resp.data == null) {
            return;
        }

        switch (resp.data.result) {
            case "1": // Success
                // The number and invitation code are forwarded under the same keys the password
                // screen reads, and this screen stays on the stack.
                Intent intent = new Intent(this, AppRegistSetPwdActivity.class);
                intent.putExtra("phone_number", phoneNumber);
                intent.putExtra("invitation_code", invitationCode);
                startActivity(intent);
                break;

            case "2": // Error
            case "0": // Error
                // Both codes show the server's Msg as a short toast and keep the typed code.
                showShortToast(resp.data.Msg);
                break;

            case "3":
                // For this code the server message is shown with a resend choice; the positive
                // button calls requestCode for a fresh code.
                DialogUtils.showDialogWithButtons(
                        this,
                        resp.data.Msg,
                        "取消",
                        "重新发送",
                        new DialogUtils.ButtonListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View v) {
                                requestCode();
                            }
                        }
                );
                break;

            case "4": // Wrong verification code
                // The code is cleared after a wrong entry, which through the text stream also
                // disables Next again.
                showLongToast("短信验证码输入错误,请重新输入");
                codeInput.setText("");
                break;
        }
    }

    /**
     * Update next button state based on input validity
     */
    private void updateNextButtonState() {
        // Not trimmed, so any character, spaces included, enables Next.
        if (!codeInput.getText().toString().isEmpty()) {
            nextButton.setBackgroundResource(R.drawable.bt_register);
            nextButton.setClickable(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            nextButton.setClickable(false);
        }
    }

    /**
     * Request new verification code from server
     */
    private void requestCode() {
        GetIdenfiyCodeReq req = new GetIdenfiyCodeReq();
        // The number is encrypted with PublicKeyStringEncryptor for this request, while submitCode
        // sends it as is.
        req.mobilePhone = PublicKeyStringEncryptor.encrypt(phoneNumber);
        req.type = 1;
        ToastUtils.showLoading(this);

        addSubscription(
                ReactiveApiClient.getService()
                        .findPhoneCaptcha(RequestBuilder.build(req, "user/findPhoneCaptcha.mxd"))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                this::handleGetCodeResponse,
                                error -> {
                                    ToastUtils.dismissLoading();
                                    showNoNetWorkToast();
                                }
                        )
        );
    }

    /**
     * Handle code request response
     */
    private void handleGetCodeResponse(GetIdenfiyCodeResp resp) {
        ToastUtils.dismissLoading();

        if (resp == null || resp.data == null) {
            return;
        }

        // Success needs both the outer result and the data result to be "1"; each level has its
        // own error text.
        if ("1".equals(resp.result)) {
            if ("1".equals(resp.data.result)) {
                // Success
                showLongToast("验证码短信已发送，请在有效期内完成操作");

                // Update countdown
                sendDate = new Date(System.currentTimeMillis());
                sendTime = sendDate.getTime();
                // The validity time must be an integer string; zero or negative values keep the
                // previous countdown length.
                int newCountdown = Integer.parseInt(resp.data.phoneCaptchaValidTime);
                if (newCountdown > 0) {
                    countdownSeconds = newCountdown;
                }
                // Stored on app so a later visit can resume this cooldown through the check in
                // initView.
                app.setCodeSentTime(sendTime);
                // Each successful resend starts a new countdown with the resend label as its
                // finish text.
                startCountdown(countdownSeconds, getString(R.string.resend));
            } else {
                // Error
                showLongToast(resp.data.Msg);
            }
        } else {
            // Server error
            showLongToast(resp.errorMsg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any loading toast still showing when the screen returns, for example after a
        // request was in flight when it was left.
        ToastUtils.dismissLoading();
    }
}
