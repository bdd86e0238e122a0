/*
 * Collects the trade password for a withdrawal request passed in through the intent and submits
 * it. initView reads the request and the form type, sets both custom keyboards to pad the content
 * while shown, and subscribes to the confirm button. onWindowFocusChanged then shows either the
 * plain field or the grid. Confirming checks the entry, disables the button, encrypts the password
 * into the request and posts it. showWithdrawResult re-enables the button and either returns to
 * the cash management screen or shows the server's message.
 */
package com.telrenex.app.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.ApplyWithdrawNewReq;
import com.telrenex.app.beans.response.ApplyWithdrawNewResp;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.app.view.gridpasswordview.GridPasswordView;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;
import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.CryptoUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawInputTradePasswordActivity extends BaseMXActivity {
    /**
     * Number keyboard bound to the plain password field; onKeyDown dismisses it before any other
     * key handling.
     */
    private MinXinKeyboard keyboard;
    /**
     * Keyboard owned by the grid view, fetched in initView; it gets the same padding listener as
     * the plain keyboard.
     */
    private MinXinKeyboard gridKeyboard;
    @ViewInject(R.id.content)
    private LinearLayout contentLayout;
    @ViewInject(R.id.ll_no_data)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.et_password)
    private EditText passwordInput;
    @ViewInject(R.id.gpv_normal)
    private GridPasswordView passwordGrid;
    @ViewInject(R.id.btn_ok)
    private Button okButton;
    @ViewInject(R.id.tv_error_msg)
    private TextView errorMessage;
    @ViewInject(R.id.tv_total_repayment)
    private TextView totalRepayment;
    @ViewInject(R.id.tv_forget_password)
    private TextView forgetPasswordLink;
    @ViewInject(R.id.iv_clean_password)
    private ImageView cleanPasswordButton;
    @ViewInject(R.id.rl_common_possword)
    private RelativeLayout commonPasswordLayout;

    /**
     * 1 selects the plain EditText form; any other value selects the grid form. Read from the
     * "passwordForm" extra, defaulting to 1.
     */
    private int passwordFormType;
    /**
     * Request built by the calling screen; submitPassword fills in its payPassword before sending.
     */
    private ApplyWithdrawNewReq withdrawReq;

    @OnClick({R.id.iv_close, R.id.iv_clean_password, R.id.tv_forget_password, R.id.btn_ok})
    @Override
    public void onClick(View v) {
        String password;
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;

            case R.id.iv_clean_password:
                passwordInput.setText("");
                break;

            case R.id.tv_forget_password:
                startActivity(AuthStatusActivity.class);
                finish();
                break;

            case R.id.btn_ok:
                // The plain form sends whatever text is entered; the grid form must be full length
                // first, otherwise a toast is shown and nothing is sent.
                if (passwordFormType == 1) {
                    password = passwordInput.getText().toString();
                } else {
                    password = passwordGrid.getPassWord();
                    if (password.length() < GridPasswordView.PASSWORD_LENGTH) {
                        ToastUtils.showShortToast(this, "请输入6位密码");
                        return;
                    }
                }

                if (password.isEmpty()) {
                    ToastUtils.showShortToast(this, "请输入密码");
                } else {
                    // Kept disabled until a response or error arrives, so the same request is not
                    // posted again while one is pending.
                    okButton.setEnabled(false);
                    submitPassword(password);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int setLayoutResId() {
        return R.layout.activity_withdraw_password;
    }

    @Override
    public void initView() {
        keyboard = new MinXinKeyboard(this);
        keyboard.bindEditText(passwordInput, MinXinKeyboard.TYPE.NUM);
        keyboard.setOutsideTouchable(false);
        keyboard.setListener(new MinXinKeyboard.KeyboardListener() {
            @Override
            public void onShow() {
                // Lifts the content by 267dp converted to pixels so the fields are not hidden
                // behind the keyboard; onDismiss restores zero padding.
                contentLayout.setPadding(0, 0, 0, (int) PixelUtils.dipToPixels(getResources(), 267f));
            }

            @Override
            public void onDismiss() {
                contentLayout.setPadding(0, 0, 0, 0);
            }
        });

        gridKeyboard = passwordGrid.getMinXinKeyboard();
        gridKeyboard.setOutsideTouchable(false);
        gridKeyboard.setListener(new MinXinKeyboard.KeyboardListener() {
            @Override
            public void onShow() {
                contentLayout.setPadding(0, 0, 0, (int) PixelUtils.dipToPixels(getResources(), 267f));
            }

            @Override
            public void onDismiss() {
                contentLayout.setPadding(0, 0, 0, 0);
            }
        });

        passwordFormType = getIntent().getIntExtra("passwordForm", 1);

        withdrawReq = (ApplyWithdrawNewReq) getIntent().getSerializableExtra("withdrawReq");

        totalRepayment.setText("￥" + withdrawReq.withdrawAmount);
        // Both callbacks are empty; the grid's content is read only when confirm is pressed.
        passwordGrid.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onInputFinished(String psw) {
            }

            @Override
            public void onTextChanged(String s) {
            }
        });

        // Shows the clear button only while the plain field holds text; an empty field hides it.
        RxTextView.textChanges(passwordInput).subscribe(s -> {
            if (s.length() == 0) {
                cleanPasswordButton.setVisibility(View.GONE);
            } else {
                cleanPasswordButton.setVisibility(View.VISIBLE);
            }
        });

        // throttleFirst passes the first click and drops further ones for two seconds. The body
        // applies the same checks as onClick before calling submitPassword, and addSubscription
        // registers the subscription.
        addSubscription(RxView.clicks(findViewById(R.id.btn_ok)).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(v -> {
                    String password;
                    if (passwordFormType == 1) {
                        password = passwordInput.getText().toString();
                    } else {
                        password = passwordGrid.getPassWord();
                        if (password.length() < GridPasswordView.PASSWORD_LENGTH) {
                            ToastUtils.showShortToast(this, "请输入6位密码");
                            return;
                        }
                    }

                    if (password.isEmpty()) {
                        ToastUtils.showShortToast(this, "请输入密码");
                    } else {
                        okButton.setEnabled(false);
                        submitPassword(password);
                    }
                }));
    }

    @Override
    public void finish() {
        // Hidden before super.finish(). overridePendingTransition follows finish() so the close
        // animation replaces the default exit, with no enter animation for the screen below.
        noDataLayout.setVisibility(View.INVISIBLE);

        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public void loadData() {

    }

    private void submitPassword(String password) {
        // When the request is missing, a long toast is shown and nothing is sent.
        if (withdrawReq == null) {
            showLongToast("提现信息获取失败");
            return;
        }

        // Only the encrypted form is stored in the request; the plain text stays in the local
        // variable.
        withdrawReq.payPassword = CryptoUtil.encryptDefault(password);
        ToastUtils.showLoading(this);

        String url = "withdraw/appnew/applyWithdraw.mxd";
        Observable<ApplyWithdrawNewResp> observable =
                ReactiveApiClient.getService().applyWithdraw(RequestBuilder.build(withdrawReq, url));
        // The response is handled on the main thread because showWithdrawResult touches views. On
        // error, the button and loading dialog are restored here, since showWithdrawResult is not
        // reached.
        addSubscription(observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> showWithdrawResult(resp), error -> {
                    okButton.setEnabled(true);
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    private void showWithdrawResult(ApplyWithdrawNewResp resp) {
        okButton.setEnabled(true);

        ToastUtils.dismissLoading();

        // An outer "1" with non-null data means the server answered the request: both inputs are
        // cleared and the message turns red whatever the inner result. Otherwise resp.errorMsg is
        // shown as is.
        if ("1".equals(resp.result) && resp.data != null) {
            passwordGrid.clear();
            passwordInput.setText("");

            errorMessage.setTextColor(getResources().getColor(R.color.red));

            // Inner "1" toasts the message, closes activities down to CashManagementActivity and
            // finishes this one, skipping the error text. "2" reveals the forgot-password link and
            // then shows the message. Any other value only shows the message.
            switch (resp.data.result) {
                case "1":
                    showShortToast(resp.data.msg);
                    ActivityStack.getInstance().finishTo(CashManagementActivity.class);
                    finish();
                    return;

                case "2":
                    forgetPasswordLink.setVisibility(View.VISIBLE);
                    break;
            }

            errorMessage.setText(resp.data.msg);
        } else {
            errorMessage.setText(resp.errorMsg);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain, such as returning from another window. The grid form's entry
        // is cleared each time, and the plain form's keyboard is shown again.
        if (hasFocus) {
            if (passwordFormType == 1) {
                keyboard.show();

                passwordGrid.setVisibility(View.GONE);
                commonPasswordLayout.setVisibility(View.VISIBLE);

                okButton.setVisibility(View.VISIBLE);
            } else {
                passwordGrid.clearPassword();

                passwordGrid.setVisibility(View.VISIBLE);
                commonPasswordLayout.setVisibility(View.GONE);

                okButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While either keyboard is showing, any key only dismisses it. Returning false without
        // calling super keeps that press from reaching the default handling, such as closing the
        // screen.
        if (keyboard.isShowing()) {
            keyboard.dismiss();
            return false;
        } else if (gridKeyboard.isShowing()) {
            gridKeyboard.dismiss();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
