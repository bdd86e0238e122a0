/*
 * A phone-number registration screen with an agreement checkbox and an optional invite code. The
 * register button is enabled only while the phone field is non-blank and the checkbox is ticked.
 * It is driven by combining the text-change and checked-change streams. Pressing it checks the
 * number's format locally, then asks the server whether the number exists. A known number leads
 * through a dialog to LoginActivity, and a new one goes to FigureVerificationActivity with the
 * phone and invite code. Each request shows a loading indicator that the response or error handler
 * dismisses.
 */
package com.telrenex.reactive.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.TextHelper;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.FigureVerificationActivity;
import com.telrenex.app.activity.GetDealWebkitActivity;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.CheckIsInviteCodeCorrectReq;
import com.telrenex.app.beans.request.GetRuleReq;
import com.telrenex.app.beans.request.IsPhoneExistReq;
import com.telrenex.app.beans.response.GetRuleResp;
import com.telrenex.app.beans.response.IsPhoneExistResp;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.ClickGuard;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.view.ExchangeTicketDialog;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class AppRegistActivity extends BaseMXActivity {

    private EditText phoneInput;
    private ImageView deletePhoneButton;
    private TextView invitationCodeView;
    private ImageView deleteInviteCodeButton;
    private TextView registerButton;
    private CheckBox agreementCheckBox;
    private TextView agreementText;

    /**
     * A fresh dialog is built on every tap of the invite-code view; onInviteCodeChecked reads and
     * dismisses this instance, so it must exist before a check response arrives.
     */
    private ExchangeTicketDialog inviteCodeDialog;
    private Observable<CharSequence> phoneTextChanges;
    private Observable<Boolean> agreementChecked;
    /**
     * Holds only the button-state subscription; the network calls are registered through
     * addSubscription instead.
     */
    private Subscription subscription;

    /**
     * An empty string means no code; after a server check completes it holds a code only if the
     * server confirmed it, and it is passed to the next screen.
     */
    private String inviteCode = "";
    /**
     * Filled from the trimmed input when register is pressed, then reused for the stored
     * register/login phone and the intent extra.
     */
    private String phoneNumber = "";

    @Override
    public int setLayoutResId() {
        return R.layout.activity_regist_editphone;
    }

    @Override
    public void initView() {
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("用户注册");
        phoneInput = findViewById(R.id.et_register_phone);
        deletePhoneButton = findViewById(R.id.iv_phonenumber_delete);
        invitationCodeView = findViewById(R.id.tv_invitationcode);
        deleteInviteCodeButton = findViewById(R.id.iv_delete_invite_code);
        registerButton = findViewById(R.id.bt_regist);
        agreementCheckBox = findViewById(R.id.cb_agreement);
        agreementText = findViewById(R.id.tv_agreement);

        // Starts unclickable; after that, the combined stream in bindButtonState decides the
        // state.
        registerButton.setClickable(false);

        // The prefilled text becomes the current value of the text-change stream created below, so
        // the delete icon and the button state reflect it from the start.
        if (!"".equals(app.getSavedPhone())) {
            phoneInput.setText(app.getSavedPhone());
        }

        phoneTextChanges = RxTextView.textChanges(phoneInput);
        agreementChecked = RxCompoundButton.checkedChanges(agreementCheckBox);

        bindButtonState();

        // 注册活动
        ActivityStack.getInstance().addActivity(this);
    }

    private void bindButtonState() {
        // combineLatest emits only after both sources have emitted once, then again on every
        // change of either. For example, a phone of "13800000000" with the box unticked yields
        // false, and ticking the box then yields true.
        subscription = Observable.combineLatest(phoneTextChanges, agreementChecked,
                new Func2<CharSequence, Boolean, Boolean>() {
                    @Override
                    public Boolean call(CharSequence phone, Boolean checked) {
                        // A side effect inside the combiner keeps the delete icon's visibility in
                        // step with the phone text on every emission.
                        AppRegistActivity.this.deletePhoneButton.setVisibility(TextHelper.isBlank(phone) ? View.GONE : View.VISIBLE);
                        return !TextHelper.isBlank(phone) && checked;
                    }
                })
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean valid) {
                        handleValidity(valid);
                    }

                    public void handleValidity(Boolean valid) {
                        updateRegisterButton(valid);
                    }
                });
    }

    /**
     * The background drawable and the clickable flag are always switched together, so the look
     * matches whether taps are accepted.
     */
    private void updateRegisterButton(boolean enabled) {
        if (enabled) {
            registerButton.setBackgroundResource(R.drawable.bt_register);
            registerButton.setClickable(true);
        } else {
            registerButton.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            registerButton.setClickable(false);
        }
    }

    @Override
    public void loadData() {
    }

    @OnClick({R.id.iv_delete_invite_code, R.id.tv_invitationcode, R.id.bt_regist, R.id.iv_phonenumber_delete, R.id.tv_agreement})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phonenumber_delete:
                // Clearing the text also emits through the text-change stream, which hides the
                // delete icon and disables the register button.
                phoneInput.setText("");
                phoneNumber = "";
                break;

            case R.id.iv_delete_invite_code: // 清除邀请码
                // Restores the placeholder and makes the view tappable again, undoing what a
                // confirmed code set in onInviteCodeChecked.
                invitationCodeView.setText(getResources().getString(R.string.invitation_string));
                deleteInviteCodeButton.setVisibility(View.GONE);
                invitationCodeView.setClickable(true);
                inviteCode = "";
                break;

            case R.id.tv_invitationcode: // 显示邀请码提示框
                showInviteCodeDialog();
                break;

            case R.id.bt_regist:
                // 下一步
                ClickGuard.setEnabled(false);
                checkPhoneRegistered();
                break;

            case R.id.tv_agreement: // 显示网站服务协议
                fetchAgreementRule();
                break;
        }
    }

    private void fetchAgreementRule() {
        GetRuleReq req = new GetRuleReq();
        req.borrowType = 7;// 网站服务协议
        ToastUtils.showLoading(this);
        // On error, the loading indicator is dismissed here and a no-network toast is shown; on
        // success, showAgreement dismisses it itself.
        addSubscription(ReactiveApiClient.getService()
                .findBorrowRule(RequestBuilder.build(req, "app/borrowRule/findBorrowRule.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> showAgreement(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses any loading indicator still showing when the screen returns to the foreground.
        ToastUtils.dismissLoading();
    }

    private void showAgreement(GetRuleResp resp) {
        ToastUtils.dismissLoading();
        // A null response does nothing, and a response with a null result shows its errorMsg.
        // Otherwise the agreement screen opens only when data is present, receiving ruleContent as
        // the content extra.
        if (resp == null || resp.result == null) {
            if (resp != null) {
                showShortToast(resp.errorMsg);
            }
        } else {
            if (resp.data != null) {
                String ruleContent = resp.data.ruleContent;
                Intent intent = new Intent(this, GetDealWebkitActivity.class);
                intent.putExtra("title", "民信贷网站服务协议");
                intent.putExtra("content", ruleContent);
                startActivity(intent);
            }
        }
    }

    /**
     * 检查手机号是否已经被注册
     */

    private void checkPhoneRegistered() {
        // Trimmed so surrounding spaces neither fail the format check nor reach the server.
        phoneNumber = phoneInput.getText().toString().trim();
        // An invalid number returns before any request, so no loading indicator is shown.
        if (!BankCardUtils.isValidPhone(phoneNumber)) {
            showShortToast("请输入正确的手机号码");
            return;
        }

        IsPhoneExistReq req = new IsPhoneExistReq();
        req.mobilePhone = phoneNumber;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .findPhone(RequestBuilder.build(req, "user/findPhone.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onPhoneChecked(resp),
                        e -> {
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    private void onPhoneChecked(IsPhoneExistResp resp) {
        ToastUtils.dismissLoading();
        // A missing response or missing data ends silently, with only the loading indicator
        // removed.
        if (resp == null || resp.data == null) {
            return;
        }
        // The outer result "1" means the call succeeded; data.result then picks the branch. Any
        // value other than "1" there, including null, takes the register path. For example, result
        // "1" with data.result "0" opens FigureVerificationActivity.
        if ("1".equals(resp.result)) {
            if ("1".equals(resp.data.result)) {// 手机号码已经存在
                goToLogin();
            } else {// 手机号码不存在 可以注册
                Intent intent = new Intent(this, FigureVerificationActivity.class);
                // The number is stored in app before the next screen starts.
                app.setRegisterPhone(phoneNumber);
                intent.putExtra("phone_number", phoneNumber);
                intent.putExtra("invitation_code", inviteCode);
                startActivity(intent);
            }
        } else {
            showLongToast(resp.errorMsg);
        }
    }

    public void goToLogin() {
        // The login phone is stored before the dialog appears, whether or not the user confirms;
        // this activity finishes only on confirm.
        app.setLoginPhone(phoneNumber);
        DialogUtils.showRegisteredPhoneDialog(this, new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm() {
                startActivity(new Intent(AppRegistActivity.this, LoginActivity.class));
                AppRegistActivity.this.finish();
            }
        });
    }

    // 显示邀请码输入框
    public void showInviteCodeDialog() {
        inviteCodeDialog = new ExchangeTicketDialog(this);
        // Size in dp and the labels are set before showDialog so the dialog opens already
        // configured.
        inviteCodeDialog.widthDp = 250;
        inviteCodeDialog.heightDp = 138;
        inviteCodeDialog.hintView.setText("请输入邀请人手机号码");
        inviteCodeDialog.exchangeButton.setText("确认");
        inviteCodeDialog.exchangeButton.setOnClickListener(view -> {
            // Overwrites inviteCode with the typed, trimmed text before verification. Empty input
            // returns without a request and leaves inviteCode empty.
            inviteCode = inviteCodeDialog.ticketEdit.getText().toString().trim();
            if (TextUtils.isEmpty(inviteCode)) {
                showShortToast("您还没输入邀请码");
                return;
            } else {
                // 判断输入邀请码是否正确
                verifyInviteCode();
            }
        });
        inviteCodeDialog.showDialog();
    }

    private void verifyInviteCode() {
        CheckIsInviteCodeCorrectReq req = new CheckIsInviteCodeCorrectReq();
        // The candidate code is sent as-is; on a network error it is cleared, so an unverified
        // code never reaches the next screen.
        req.inviteCode = inviteCode;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .checkInviteCode(RequestBuilder.build(req, "authApp/getInviteCodeIfRight.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> onInviteCodeChecked(resp),
                        e -> {
                            inviteCode = "";
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    private void onInviteCodeChecked(IsPhoneExistResp resp) {
        ToastUtils.dismissLoading();
        // The code is cleared up front and restored from checkedCode only on confirmation, so
        // every other outcome leaves inviteCode empty. For example, typing "ABC" and getting
        // data.result "0" leaves inviteCode as "" with the dialog still open.
        String checkedCode = inviteCode;
        inviteCode = "";
        if (resp == null || resp.data == null) {
            return;
        }
        if ("1".equals(resp.result)) {
            if ("1".equals(resp.data.result)) {// 邀请码输入正确
                inviteCode = checkedCode;
                invitationCodeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                invitationCodeView.getPaint().setAntiAlias(true);
                invitationCodeView.setText("邀请码:" + inviteCode);
                inviteCodeDialog.dismissDialog();
                // While a code is accepted the view cannot reopen the dialog; the delete button
                // shown next is the way back.
                invitationCodeView.setClickable(false);
                deleteInviteCodeButton.setVisibility(View.VISIBLE);
                inviteCodeDialog.dismissDialog();
            } else {// 邀请码输入错误
                // The wrong code is cleared from the input and an error line is shown, while the
                // dialog stays open for another try.
                inviteCodeDialog.ticketEdit.setText("");
                inviteCodeDialog.errorView.setText("邀请码输入错误，请重新输入");
                inviteCodeDialog.errorView.setVisibility(View.VISIBLE);
            }
        } else {
            // A failed call shows the server message; inviteCode was already cleared above.
            showLongToast(resp.errorMsg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The combined stream's callbacks reference this activity's views, so it is unsubscribed
        // once the activity is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
