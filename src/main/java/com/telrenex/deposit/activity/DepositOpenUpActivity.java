/*
 * Collects the bank card, reserved phone number, SMS code and agreement consent needed to open a
 * deposit account, using the real name and ID number passed in through the intent extras. The bank
 * is filled either from a server lookup on the card number or by a pick from a bank list screen,
 * and bankInfo points at whichever result came last. The auth button turns clickable only while
 * the card, phone, code and bank name fields are all non-blank. Tapping it runs validateInput,
 * then a server check of the SMS code, then openAccount. Success then requests a
 * transaction-password page and refreshes the account type. The time the SMS code was sent is
 * saved under "open_deposit_time", so a reopened screen resumes the 120-second countdown.
 */
package com.telrenex.deposit.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.GetDealWebkitActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.bean.BankInfo;
import com.telrenex.app.beans.request.CheckIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetIdenfiyCodeReq;
import com.telrenex.app.beans.request.GetRuleReq;
import com.telrenex.app.beans.response.CheckIdenfiyCodeResp;
import com.telrenex.app.beans.response.GetRuleResp;
import com.telrenex.app.beans.response.JinDunBankListResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.PixelUtils;
import com.telrenex.consume.view.CustomEditText;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.request.DepositRechargeExplainReq;
import com.telrenex.deposit.beans.request.OpenAccountReq;
import com.telrenex.deposit.beans.request.SetTransPwdReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.deposit.beans.response.DepositRechargeExplainResp;
import com.telrenex.deposit.beans.response.OpenAccountResp;
import com.telrenex.deposit.beans.response.SetTransPwdResp;
import com.telrenex.deposit.encoding.PublicKeyStringEncryptor;
import com.telrenex.deposit.view.loading.LoadingDialog;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 银行卡信息
 * 开通存管
 */
public class DepositOpenUpActivity extends BaseMXActivity {

    /**
     * Request code for the bank list screen; onActivityResult acts on it only when the result code
     * is 1.
     */
    private static final int RQ_CODE_SELECT_BANK = 0;
    /**
     * Passed when starting the password web page, but this activity calls finish() right after
     * that start, and onActivityResult has no branch for this code.
     */
    private static final int REQUEST_SET_PASSWORD = 1; // 设置密码请求码
    /**
     * The view fields below are bound to layout views through the xUtils ViewInject annotation.
     */
    @ViewInject(R.id.et_bank_card)
    private CustomEditText bankCardEdit;
    @ViewInject(R.id.et_bank_phone)
    private CustomEditText bankPhoneEdit;
    @ViewInject(R.id.et_verify_code)
    private CustomEditText verifyCodeEdit;
    @ViewInject(R.id.top_alart)
    private TextView topAlert;
    @ViewInject(R.id.get_verify_code)
    private TextView getVerifyCodeView;
    @ViewInject(R.id.check_ready_agreement)
    private CheckBox agreementCheckBox;
    @ViewInject(R.id.layout_bank)
    private RelativeLayout bankLayout; // 选择银行的layout
    @ViewInject(R.id.tv_bank_title)
    private LinearLayout bankTitleLayout; // 选择银行的标题
    @ViewInject(R.id.iv_bank_logo)
    private ImageView bankLogo; // 银行logo
    @ViewInject(R.id.tv_bank_hint)
    private TextView bankHint; // 提示信息
    @ViewInject(R.id.tv_bank)
    private TextView bankNameText; // 银行名称
    /**
     * Several places set this button's clickability: the combined text check, the bank lookup, the
     * card-cleared listener and the bank list result. Whichever runs last decides.
     */
    @ViewInject(R.id.tv_auth)
    private TextView authButton;
    @ViewInject(R.id.iv_right_bank)
    private ImageView rightBankArrow;
    @ViewInject(R.id.ll_bank_card)
    private LinearLayout bankCardLayout;
    @ViewInject(R.id.ll_bank_phone)
    private LinearLayout bankPhoneLayout;
    @ViewInject(R.id.ll_verify_code)
    private LinearLayout verifyCodeLayout;
    /**
     * Read from the "name" extra in initView; validateInput stops the flow when it is blank.
     */
    private String username; // 真实姓名
    /**
     * Read from the "number" extra in initView; it is checked the same way as username.
     */
    private String cardIdenty; // 身份证号
    /**
     * Set with spaces removed by validateInput; openAccount sends it as the card number.
     */
    private String cardNumber;
    /**
     * Set by validateInput from the trimmed phone field and used by both verifyCaptcha and
     * openAccount, so validateInput must run before either of them.
     */
    private String phone;
    /**
     * Set by validateInput and sent as the code content by verifyCaptcha.
     */
    private String verifyCode; // 校验码
    /**
     * Written only when the password web page is launched, and passed to it as the "success"
     * extra.
     */
    private String resetPwdSuccessUrl; // 设置密码成功跳转链接
    private String resetPwdFailUrl; // 设置密码失败跳转链接
    // 上次获取验证码的时间，用于恢复倒计时
    private long timelong = 0;
    // 当前查看的协议：9 用户授权协议，10 其他协议
    private int agreementType = 0;
    /**
     * Null after the card field is cleared, otherwise either lookedUpBank or chosenBank.
     * openAccount reads its name and code, so a bank must be current when the account is opened.
     */
    private BankInfo bankInfo;
    /**
     * 是否还在查询所在银行
     */
    private boolean queryBankInfoing = true;
    /**
     * lookedUpBank holds the bank found from the card number and chosenBank the bank chosen from
     * the list; bankInfo points at one of them, so which one is current depends on which event
     * happened last.
     */
    private final BankInfo lookedUpBank = new BankInfo();
    private final BankInfo chosenBank = new BankInfo();

    @Override
    public int setLayoutResId() {
        return R.layout.deposit_activity_open_up;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initView() {

        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("银行卡信息")
                .setTitleLeftDrawable(R.drawable.nav_back_white, () -> finish());
        // The right title text opens the recharge limit screen.
        setTitleRightText("限额说明", () -> startActivity(RechargeLimitActivity.class));

        // Sets the card input mode. Every reader of this field strips spaces from its text before
        // use.
        bankCardEdit.setInputType(CustomEditText.InputType.BANK_CARD);

        // Looks up the bank from the card's first six digits as they are typed.
        bankCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "6222 02" becomes "622202", which has length 6 and sends one lookup.
                // Only the exact length 6 triggers it, so typing more digits sends nothing more.
                // Deleting back to six digits sends the lookup again.
                String str = s.toString().trim().replace(" ", "");
                if (str.length() == 6) {
                    queryBankByCardNo(str);
                }
            }
        });

        // Clearing the card puts the bank row back into its unselected, clickable state and
        // disables the auth button.
        bankCardEdit.setOnCardClearedListener(new CustomEditText.OnCardClearedListener() {
            @Override
            public void onCardCleared() {
                bankTitleLayout.setVisibility(View.VISIBLE);
                bankLogo.setVisibility(View.GONE);
                bankHint.setVisibility(View.VISIBLE);
                bankNameText.setVisibility(View.GONE);
                bankNameText.setText("");
                rightBankArrow.setVisibility(View.VISIBLE);
                bankLayout.setClickable(true);

                // Null here marks that no bank is current until a new lookup or list choice.
                bankInfo = null;
                authButton.setClickable(false);
            }
        });
        // Every focus change hides the keyboard. A lookup follows only when the field loses focus,
        // no lookup is pending, and at least six digits remain.
        addSubscription(com.jakewharton.rxbinding.view.RxView.focusChanges(bankCardEdit).subscribe(aBoolean -> {
            hideSoftInput(bankCardEdit);
            if (aBoolean || queryBankInfoing) {
                return;
            }
            String temp = bankCardEdit.getText().toString().trim();
            if (TextUtils.isEmpty(temp)) {
                return;
            }
            temp = temp.replace(" ", "");
            // Unlike the text watcher, this sends the whole stripped number. For example, "6222
            // 0212 3456" sends all twelve digits.
            if (temp.length() >= 6) {
                queryBankByCardNo(bankCardEdit.getText().toString().trim().replace(" ", ""));
            }
        }));

        // Slides the top alert down from 25dp above its place to its resting position, moving only
        // on the y axis.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, -PixelUtils.dipToPixels(getResources(), 25), Animation.ABSOLUTE, 0f);
        animation.setDuration(1000);
        topAlert.startAnimation(animation);
        // 读取传入的实名信息和银行卡号
        Bundle bundle = getIntent().getExtras();
        // Keys "name" and "number" carry the real name and the ID number used later in
        // openAccount.
        username = bundle.getString("name");
        cardIdenty = bundle.getString("number");
        // The "bankcard" extra is trimmed below without a null check, so the intent must carry it.
        String bankcard = bundle.getString("bankcard");
        // Setting the text fires the watcher above, which queries the bank when the stripped text
        // is exactly six digits long.
        bankCardEdit.setText(bankcard);

        authButton.setClickable(false);
        // Example: "6222 0" has five digits after stripping, so no lookup runs. The pending flag
        // is cleared so a later focus loss can start one.
        if (TextUtils.isEmpty(bankcard.trim()) || bankcard.trim().replace(" ", "").length() < 6) {
            queryBankInfoing = false;
        } else {
            queryBankByCardNo(bankcard);
        }

        // 初始化獲取驗證碼時，更新計時器時間
        timelong = SettingsStore.get(this, "open_deposit_time", 0L);
        if (timelong > 0 && ((System.currentTimeMillis() - timelong) / 1000) < 120) {
            startCountdown(120 - (int) ((System.currentTimeMillis() - timelong) / 1000));
        }
        // combineLatest emits only after all four sources have emitted. RxTextView.textChanges
        // emits the current text when subscribed, so the button state is set at once and again on
        // each edit. The bank name text is one of the inputs, so a failed lookup that clears it
        // also disables the button.
        addSubscription(Observable.combineLatest(com.jakewharton.rxbinding.widget.RxTextView.textChanges(bankCardEdit),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(bankPhoneEdit),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(verifyCodeEdit),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(bankNameText),
                (CharSequence bankCard, CharSequence bankPhone, CharSequence verifyCode, CharSequence bankName) -> (!TextHelper.isBlank(bankCard) && !TextHelper.isBlank(bankPhone)
                        && !TextHelper.isBlank(verifyCode) && !TextHelper.isBlank(bankName))).
                subscribe(aBoolean -> {
                    updateAuthButtonState(aBoolean);
                }));
    }

    /**
     * True shows the deposit_open_up background and makes the button clickable; false shows
     * bt_bound_green and makes it not clickable.
     */
    private void updateAuthButtonState(Boolean aBoolean) {
        if (aBoolean) {
            authButton.setBackgroundResource(R.drawable.deposit_open_up);
            authButton.setClickable(true);
        } else {
            authButton.setBackgroundResource(R.drawable.bt_bound_green);
            authButton.setClickable(false);
        }
    }

    @Override
    @OnClick({R.id.tv_auth, R.id.layout_bank, R.id.get_verify_code, R.id.tv_user_agreement, R.id.tv_jixin_agreement, R.id.tv_protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_auth: // 授权
                if (validateInput()) {
                    // setEnabled is separate from the clickability set elsewhere. It blocks repeat
                    // taps until the code check or account opening ends, and each failure path
                    // sets it back to enabled.
                    authButton.setEnabled(false);
                    verifyCaptcha(); // 校验验证码
                }
                break;
            case R.id.layout_bank: // 点击查看可用银行信息
                Intent intent = new Intent(this, OpenAccountBankListActivity.class);
                // The chosen bank comes back through onActivityResult with request code
                // RQ_CODE_SELECT_BANK.
                startActivityForResult(intent, RQ_CODE_SELECT_BANK);
                break;
            case R.id.get_verify_code:
                requestVerifyCode();
                break;

            case R.id.tv_user_agreement:
//			弹出用户授权协议
                loadAgreementRule(9);
                agreementType = 9;
                break;
            case R.id.tv_jixin_agreement:
                loadAgreementRule(10);
                agreementType = 10;
                break;
            default:
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // A blank number shows a toast and sends nothing.
        String phoneStr = bankPhoneEdit.getText().toString().trim();
        if (TextHelper.isBlank(phoneStr)) {
            showShortToast("请输入手机号");
        } else {
            GetIdenfiyCodeReq getIdenfiyCodeReq = new GetIdenfiyCodeReq();
            // This request sends the number encrypted with PublicKeyStringEncryptor. verifyCaptcha
            // later sends phone as typed.
            getIdenfiyCodeReq.mobilePhone = PublicKeyStringEncryptor.encrypt(phoneStr);
            // 请求期间禁止再次点击获取验证码
            getVerifyCodeView.setClickable(false);
            // 发起网络请求
            addSubscription(ReactiveApiClient.getService()
                    .findPhoneCaptcha(RequestBuilder.build(getIdenfiyCodeReq, "user/findPhoneCaptcha.mxd"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        // Any result other than "1" makes the button clickable again so the user
                        // can retry, with no toast.
                        if (!"1".equals(resp.result)) {
                            getVerifyCodeView.setClickable(true);
                            return;
                        }
                        // Saves the send time so initView can resume the countdown if the screen
                        // is reopened within 120 s.
                        SettingsStore.put(DepositOpenUpActivity.this,
                                "open_deposit_time", System.currentTimeMillis());
                        // The server gives the code's valid time in seconds as a string, which
                        // becomes the countdown length.
                        startCountdown(Integer.parseInt(resp.data.phoneCaptchaValidTime));
                    }, e -> {
                        getVerifyCodeView.setClickable(true);
                        showNoNetWorkToast();
                    }));
        }
    }

    /**
     * 开始倒计时
     *
     * @param time 单位为 s
     */
    private void startCountdown(int time) {
        // Clickable first, so a zero length leaves the button usable. Each tick below locks it
        // again.
        getVerifyCodeView.setClickable(true);
        if (time != 0) {
            // timer(0, 1, SECONDS) emits 0, 1, 2… starting at once, and take(time) stops after
            // time ticks. For time = 3 the label shows "2s", "1s", "0s", then completion restores
            // the "获取验证码" label and clickability.
            addSubscription(Observable.timer(0, 1, TimeUnit.SECONDS)
                    .take(time).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        getVerifyCodeView.setText((time - aLong - 1) + "s");
                        getVerifyCodeView.setClickable(false);
                    }, response -> {
                    }, () -> {
                        getVerifyCodeView.setText("获取验证码");
                        getVerifyCodeView.setClickable(true);
                    }));
        } else {
            getVerifyCodeView.setText("获取验证码");
            getVerifyCodeView.setClickable(true);
        }
    }
    /**
     * 校验验证码
     * <p>
     * <p>
     * 请求参数 String Y mobilePhone 手机号 String Y content 验证码内容
     */
    /**
     * check the identity code
     */
    private void verifyCaptcha() {
        // Sends the phone and code captured by validateInput, so it must run after validateInput
        // returns true.
        CheckIdenfiyCodeReq checkIdenfiyCodeReq = new CheckIdenfiyCodeReq();
        checkIdenfiyCodeReq.mobilePhone = phone;
        checkIdenfiyCodeReq.content = verifyCode;
        // The loading indicator is dismissed in handleCaptchaResult on success and in the error
        // handler below.
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .provingCaptcha(RequestBuilder.build(checkIdenfiyCodeReq, "user/provingCaptcha.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleCaptchaResult(resp), e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                    authButton.setEnabled(true);
                }));
    }

    private void handleCaptchaResult(CheckIdenfiyCodeResp resp) {
        ToastUtils.dismissLoading();
        // A missing body or data only re-enables the button, with no message.
        if (resp == null || resp.data == null) {
            authButton.setEnabled(true);
            return;
        }
        switch (resp.data.result) {
            case "1": { // 验证码正确
                // 开户
                SettingsStore.put(DepositOpenUpActivity.this, "open_deposit_time", 0L);
                openAccount();
                break;
            }
            // Results "0" and "2" show the server's own message.
            case "0":
            case "2":
                showShortToast(resp.data.Msg);
                authButton.setEnabled(true);
                break;
            case "3":
                showShortToast("验证码超时请获取");
                authButton.setEnabled(true);
                break;
            case "4":
                showLongToast("短信验证码输入错误,请重新输入");
                // Clearing the code also makes the combined text check disable the auth button
                // until a new code is typed.
                verifyCodeEdit.setText("");
                authButton.setEnabled(true);
                break;
            default:
                authButton.setEnabled(true);
                break;
        }
    }

    //	校验数据
    public boolean validateInput() {
        // replaceAll removes every space, so the grouped card text becomes plain digits before it
        // is checked and sent.
        cardNumber = bankCardEdit.getText().toString().trim().replaceAll(" ", "");
        phone = bankPhoneEdit.getText().toString().trim();
        verifyCode = verifyCodeEdit.getText().toString().trim();
        // Name and ID come from the intent, so both checks send the user back to the earlier step
        // with the same message.
        if (TextHelper.isBlank(username)) {
            showShortToast("请先输入姓名和身份证信息");
            return false;
        }

        if (TextHelper.isBlank(cardIdenty)) {
            showShortToast("请先输入姓名和身份证信息");
            return false;
        }

        if (TextHelper.isBlank(cardNumber)) {
            showShortToast("请输入正确的银行卡号");
            return false;
        }

        if (TextHelper.isBlank(phone)) {
            showShortToast("请输入正确的预留手机号");
            return false;
        }

        if (TextHelper.isBlank(verifyCode)) {
            showShortToast("请输入校验码");
            return false;
        }

        // The agreement checkbox is checked last, after all text fields.
        if (!agreementCheckBox.isChecked()) {
            showShortToast("请阅读并同意开户协议");
            return false;
        }

        // The check only runs when a bank was resolved from the card number, so lookedUpBank holds
        // a real code and name; a bank picked from the list is rejected only when both its code and
        // its name differ from that lookup.
        if (!TextUtils.isEmpty(lookedUpBank.getBankCode()) && !TextUtils.isEmpty(lookedUpBank.getBankName())
                && bankInfo != null) {
            if(!lookedUpBank.getBankCode().equals(bankInfo.getBankCode()) && !lookedUpBank.getBankName().equals(bankInfo.getBankName())){
                showShortToast("请选择正确的银行名称");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the name, ID, phone and card from validateInput, the bank from bankInfo, and the user
     * id and tid from app.
     */
    private void openAccount() {
        OpenAccountReq openAccountReq = new OpenAccountReq();
        openAccountReq.userId = app.getUserId();
        openAccountReq.realName = username;
        openAccountReq.idCard = cardIdenty;
        openAccountReq.obligatePhoneNo = phone;
        openAccountReq.cardNo = cardNumber;
        openAccountReq.tid = app.getTid();
        openAccountReq.clientType = "4";
        // ref carries the same tid value as tid.
        openAccountReq.ref = app.getTid();
        openAccountReq.bankName = bankInfo.getBankName();
        openAccountReq.bankCode = bankInfo.getBankCode();
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .openAccount(RequestBuilder.build(openAccountReq, "userAccount/openAccount.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<OpenAccountResp>() {
                    @Override
                    public void call(OpenAccountResp openAccountResp) {
                        handleOpenAccountResult(openAccountResp);
                    }

                    public void handleOpenAccountResult(OpenAccountResp resp) {
                        ToastUtils.dismissLoading();
                        // The button is re-enabled before the result is read, so every outcome
                        // allows another tap.
                        authButton.setEnabled(true);

                        // The outer result is the string "1". The inner data.result below is
                        // compared as the int 1.
                        if (resp == null || !"1".equals(resp.result)) {
                            return;
                        }

                        if (resp.data == null || resp.data.result != 1) {
                            showShortToast(resp.data.msg);
                            return;
                        }

                        // Both follow-up requests start without waiting on each other, and the
                        // success toast shows at once. Only the password request leads to the next
                        // screen.
                        setTransPassword();
                        loadDepositAccountInfo();
                        showShortToast("开户成功");
                    }
                }, e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                    authButton.setEnabled(true);
                }));
    }

    /**
     * Fetches the account card info after opening and copies userType into the global AppConfig.
     */
    private void loadDepositAccountInfo() {
        DepositAccountInfoReq req = new DepositAccountInfoReq();
        req.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(req, "app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DepositAccountInfoResp>() {
                    @Override
                    public void call(DepositAccountInfoResp depositAccountInfoResp) {
                        handleDepositAccountInfo(depositAccountInfoResp);
                    }

                    public void handleDepositAccountInfo(DepositAccountInfoResp resp) {
                        // Both the outer and inner results must equal "1", ignoring case. Any
                        // other result returns silently and leaves AppConfig.userType unchanged.
                        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
                            return;
                        }
                        if (resp.data == null || !"1".equalsIgnoreCase(resp.data.result)) {
                            return;
                        }
                        AppConfig.userType = resp.data.userType;
                    }
                }, e -> {
                    showNoNetWorkToast();
                }));
    }

    /**
     * Requests the parameters for the transaction-password web page of the new account.
     */
    private void setTransPassword() {
        SetTransPwdReq req = new SetTransPwdReq();
        req.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .setTransPwd(RequestBuilder.build(req, "userTransPwd/setTransPwd.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetTransPwdResp>() {
                    @Override
                    public void call(SetTransPwdResp setTransPwdResp) {
                        handleSetTransPwdResult(setTransPwdResp);
                    }

                    public void handleSetTransPwdResult(SetTransPwdResp resp) {
                        if (resp == null || !"1".equals(resp.result)) {
                            showShortToast(resp.errorMsg);
                            return;
                        }
                        // This inner result uses the string "success", not the "1" used by the
                        // other responses here.
                        if ("success".equals(resp.data.result)) {
                            openSetPasswordWeb(resp);
                        } else {
                            showShortToast(resp.data.msg);
                        }
                    }
                }, e -> {
                            // An error hides any loading indicator and shows the network toast.
                            // The activity stays open.
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }
                ));
    }

    /**
     * 打开设置支付密码网页
     */
    private void openSetPasswordWeb(SetTransPwdResp result) {
        // The web page opens only from the LoadingDialog dismiss callback, so nothing starts until
        // that dialog is dismissed.
        new LoadingDialog(this, new LoadingDialog.DismissCallback() {
            @Override
            public void onDismiss() {
                Bundle bundle = new Bundle();
                resetPwdSuccessUrl = result.data.RESETPWD_SURL;
                resetPwdFailUrl = result.data.RESETPWD_FURL;
                // The target URL, success URL, failure URL and form parameters all come from the
                // server response and are passed as extras.
                bundle.putSerializable("url", result.data.TARGET_URL);
                bundle.putSerializable("success", resetPwdSuccessUrl);
                bundle.putSerializable("failed", resetPwdFailUrl);
                bundle.putSerializable("params", result.data.parameters);
                Intent intent = new Intent(DepositOpenUpActivity.this, DepositWebSetPasswordActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_SET_PASSWORD);
                // Closes the earlier registration and auth screen on the activity stack, and this
                // screen too, so back navigation skips both.
                ActivityStack.getInstance().finishActivity(DepositAppRegistAuthActivity.class);
                finish();
            }
        });
    }

    /**
     * A network error only clears the pending flag and leaves the bank row as it was.
     */
    private void queryBankByCardNo(String cardNo) {
        DepositRechargeExplainReq req = new DepositRechargeExplainReq();
        req.cardNo = cardNo;
        addSubscription(ReactiveApiClient.getService()
                .findBankMsgByCardNo(RequestBuilder.build(req, "userAccount/findBankMsgByCardNo.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> handleBankQueryResult(resp), e -> queryBankInfoing = false));
    }

    /**
     * Applies a card lookup result to the bank row and makes lookedUpBank current.
     */
    private void handleBankQueryResult(DepositRechargeExplainResp resp) {
        // Cleared first so a focus loss can start a new lookup whatever the outcome.
        queryBankInfoing = false;
        // The three failure checks below end in the same state. The row becomes an empty,
        // clickable picker, lookedUpBank gets empty code and name, and the auth button is
        // disabled. Because the code is empty, validateInput skips its bank-match check.
        if (resp == null || !"1".equalsIgnoreCase(resp.result)) {
            bankTitleLayout.setVisibility(View.VISIBLE);
            bankLogo.setVisibility(View.GONE);
            bankHint.setVisibility(View.VISIBLE);
            bankNameText.setVisibility(View.GONE);
            bankNameText.setText("");
            rightBankArrow.setVisibility(View.VISIBLE);
            bankLayout.setClickable(true);

            lookedUpBank.setBankCode("");
            lookedUpBank.setBankName("");
            bankInfo = lookedUpBank;

            authButton.setClickable(false);
            showShortToast("此银行卡不在支持绑定范围内");
            return;
        }
        if (resp.data == null || !"1".equalsIgnoreCase(resp.data.result)) {
            bankTitleLayout.setVisibility(View.VISIBLE);
            bankLogo.setVisibility(View.GONE);
            bankHint.setVisibility(View.VISIBLE);
            bankNameText.setVisibility(View.GONE);
            bankNameText.setText("");
            rightBankArrow.setVisibility(View.VISIBLE);
            bankLayout.setClickable(true);

            lookedUpBank.setBankCode("");
            lookedUpBank.setBankName("");
            bankInfo = lookedUpBank;

            authButton.setClickable(false);
            showShortToast("此银行卡不在支持绑定范围内");
            return;
        }
        // A bank with no picture URL or no name is treated as unsupported, like the failures
        // above.
        if (resp.data.bank == null || TextUtils.isEmpty(resp.data.bank.pictureUrl)
                || TextUtils.isEmpty(resp.data.bank.bankName)) {
            bankTitleLayout.setVisibility(View.VISIBLE);
            bankLogo.setVisibility(View.GONE);
            bankHint.setVisibility(View.VISIBLE);
            bankNameText.setVisibility(View.GONE);
            bankNameText.setText("");
            rightBankArrow.setVisibility(View.VISIBLE);
            bankLayout.setClickable(true);

            lookedUpBank.setBankCode("");
            lookedUpBank.setBankName("");
            bankInfo = lookedUpBank;

            authButton.setClickable(false);
            showShortToast("此银行卡不在支持绑定范围内");
            return;
        }


        bankTitleLayout.setVisibility(View.GONE);
        bankLogo.setVisibility(View.VISIBLE);
        // Only a URL starting with "http" is loaded through the image loader; any other value
        // shows the default logo.
        if (!TextUtils.isEmpty(resp.data.bank.pictureUrl)
                && resp.data.bank.pictureUrl.startsWith("http")) {
            AppContext.getImageLoader().displayImage(resp.data.bank.pictureUrl, bankLogo, AppContext.imageOptions);
        } else {
            bankLogo.setImageResource(R.drawable.default_bank_logo);
        }
        bankHint.setVisibility(View.GONE);
        bankNameText.setVisibility(View.VISIBLE);
        bankNameText.setText(resp.data.bank.bankName);
        // On a successful lookup the row is locked: the arrow is hidden and the row is not
        // clickable, so the bank list cannot be opened.
        rightBankArrow.setVisibility(View.INVISIBLE);
        bankLayout.setClickable(false);

        // These values are later compared with bankInfo in validateInput.
        lookedUpBank.setBankCode(resp.data.bank.bankCode);
        lookedUpBank.setBankName(resp.data.bank.bankName);
        bankInfo = lookedUpBank;

        authButton.setClickable(true);
    }

    /**
     * 用户授权协议
     */
    private void loadAgreementRule(int type) {
        GetRuleReq req = new GetRuleReq();
        // borrowType is 9 for the user authorization agreement and 10 for the other agreement, as
        // set by onClick.
        req.borrowType = type;
        ToastUtils.showLoading(this);
        addSubscription(ReactiveApiClient.getService()
                .findBorrowRule(RequestBuilder.build(req, "app/borrowRule/findBorrowRule.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getRuleResp -> openAgreement(getRuleResp), e -> {
                    ToastUtils.dismissLoading();
                    showNoNetWorkToast();
                }));
    }

    /**
     * 打开协议webView
     *
     * @param resp
     */
    private void openAgreement(GetRuleResp resp) {
        // Opens the rule content in GetDealWebkitActivity, titled by agreementType.
        ToastUtils.dismissLoading();
        if (resp == null || resp.result == null) {
            showShortToast(resp.errorMsg);
            return;
        }
        // A response with no data is ignored without a message.
        if (resp.data == null) {
            return;
        }
        String content = resp.data.ruleContent;
        Intent intent = new Intent(this, GetDealWebkitActivity.class);
        if (agreementType == 9) {
            intent.putExtra("title", "用户授权协议");
        } else {
            intent.putExtra("title", "协议");
        }
        intent.putExtra("content", content);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bank list must return result code 1 with a "JinDunBankInfo" serializable extra; any
        // other result leaves the current bank unchanged.
        if (requestCode == RQ_CODE_SELECT_BANK && resultCode == 1) {
            JinDunBankListResp.Data.JinDunBankInfo info = (JinDunBankListResp.Data.JinDunBankInfo)
                    data.getSerializableExtra("JinDunBankInfo");
            if (info == null) {
                return;
            }

            bankTitleLayout.setVisibility(View.GONE);
            bankLogo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.pictureUrl)
                    && info.pictureUrl.startsWith("http")) {
                AppContext.getImageLoader().displayImage(info.pictureUrl, bankLogo, AppContext.imageOptions);
            } else {
                bankLogo.setImageResource(R.drawable.default_bank_logo);
            }
            bankHint.setVisibility(View.GONE);
            bankNameText.setVisibility(View.VISIBLE);
            bankNameText.setText(info.bankName);
            // Unlike a successful lookup, the row stays clickable with its arrow shown, so the
            // user can pick again.
            rightBankArrow.setVisibility(View.VISIBLE);
            bankLayout.setClickable(true);

            chosenBank.setBankCode(info.bankCode);
            chosenBank.setBankName(info.bankName);
            // Makes the list choice current, though lookedUpBank keeps its values for the check in
            // validateInput.
            bankInfo = chosenBank;

            authButton.setClickable(true);
        }
        // Non-matching results are passed to the superclass as well.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // On a touch-down outside the focused EditText, hides the keyboard and moves focus to the
        // field's parent layout. For the card field this focus loss also fires the bank lookup in
        // initView.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                // isTouchOutsideEditText returns true only for a non-null view, so view is set
                // here.
                assert view != null;
                hideKeyboard(view.getWindowToken());
                // Each of the three fields hands focus to its own wrapping layout, which is first
                // made focusable so requestFocus can take it.
                if (view.getId() == R.id.et_bank_card) {
                    bankCardLayout.setFocusable(true);
                    bankCardLayout.setFocusableInTouchMode(true);
                    bankCardLayout.requestFocus();
                }
                if (view.getId() == R.id.et_bank_phone) {
                    bankPhoneLayout.setFocusable(true);
                    bankPhoneLayout.setFocusableInTouchMode(true);
                    bankPhoneLayout.requestFocus();
                }
                if (view.getId() == R.id.et_verify_code) {
                    verifyCodeLayout.setFocusable(true);
                    verifyCodeLayout.setFocusableInTouchMode(true);
                    verifyCodeLayout.requestFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the event's x and y with the view's rectangle from getLocationInWindow. For a view
     * at left 40, top 200, 300 wide and 50 high, a touch counts as inside only when 40 < x < 340
     * and 200 < y < 250; the edges count as outside. A null or non-EditText view gives false.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean outSide = false;
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                outSide = false;
            } else {
                outSide = true;
            }
        }
        return outSide;
    }

    /**
     * A null token skips the call. Otherwise the keyboard is hidden with HIDE_NOT_ALWAYS through
     * the application context's InputMethodManager.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) AppContext.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
