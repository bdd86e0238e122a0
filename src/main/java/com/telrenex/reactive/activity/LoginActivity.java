/*
 * Drives the login screen: it pre-fills the last used account with its middle characters masked,
 * enables the login button only while both fields hold non-blank text, and sends the account and
 * encrypted password to the login endpoint. A successful response carries an auth key whose Base64
 * fields set the user id, VIP flag and bound phone on the app object. The screen then finishes the
 * registration and login pages, posts login events and fetches account-card info. That follow-up
 * request decides the final step: it records the user type, opens gesture-password setup if none
 * is set, and closes. The userName, realUserName and intent fields are shared by initView,
 * doLogin, handleLoginResponse and jumpToCallback.
 */
package com.telrenex.reactive.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.mobile.base.ActivityStack;
import com.app.mobile.base.util.AppLog;
import com.app.mobile.base.util.CryptoUtil;
import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.activity.CreateGesturePasswordActivity;
import com.telrenex.app.activity.FindLoginPwdStepFirstActivity;
import com.telrenex.app.activity.MeLoginWebkitActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.LoginReq;
import com.telrenex.app.beans.response.LoginResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.BankCardUtils;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.utils.event.CheckFinanceWUJH;
import com.telrenex.app.view.MinXinKeyboard;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.utils.EventBusUtil;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import it.sauronsoftware.base64.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 登录
 */
public class LoginActivity extends BaseMXActivity {


    @ViewInject(R.id.user_login_et)
    private EditText userNameEt;

    @ViewInject(R.id.user_pwd_et)
    private EditText pwdEt;

    /**
     * Clear icons for the two fields; their visibility is set both by text changes (in initView)
     * and by focus changes (in setFocusListeners), so whichever fires last decides.
     */
    @ViewInject(R.id.iv_user_del)
    private ImageView ivUserDel;

    @ViewInject(R.id.iv_pwd_cha)
    private ImageView ivPwdCha;

    @ViewInject(R.id.iv_pwd_yesorno_show)
    private ImageView showPwdYesNoSee;

    @ViewInject(R.id.login_btn)
    private Button loginButton;

    /**
     * 是否可见，默认为不可见
     */
    private boolean isShowing = false;
    /**
     * Holds the masked name shown in the field after initView, and is overwritten with the full
     * account in doLogin and handleLoginResponse.
     */
    private String userName;
    /**
     * Raw text of the account field captured when login is pressed; handleLoginResponse rebuilds
     * the full name from it.
     */
    private String realUserName;
    /**
     * Launching intent, kept so jumpToCallback can read CALL_BACK_ACTIVITY and forward the same
     * extras.
     */
    Intent intent;

    /**
     * Field-less marker posted as a sticky event once login succeeds and the session values are
     * stored.
     */
    public static class LoginSuccessEvent {
    }

    @Override
    public int setLayoutResId() {
        return R.layout.app_login_activity;
    }

    @Override
    public void initView() {
        intent = getIntent();
        // The password field is bound to the app's own keyboard in alphabetic mode.
        MinXinKeyboard keyboard = new MinXinKeyboard(this);
        keyboard.bindEditText(pwdEt, MinXinKeyboard.TYPE.ALPHA);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("登录");
        setFocusListeners();
        userName = app.getLastUserName();
        if (!TextHelper.isBlank(userName)) {
            // Names longer than seven characters keep the first three and everything from index 7
            // on, with indices 3 to 6 replaced by four asterisks: "abcdefghij" becomes
            // "abc****hij". doLogin relies on exactly this layout to restore the name.
            if (userName.length() > 7) {
                userName = new StringBuffer().append(app.getLastUserName().substring(0, 3))
                        .append("****")
                        .append(app.getLastUserName().substring(7))
                        .toString();
            }
            userNameEt.setText(userName);
            // Cursor goes to the end so typing appends to the pre-filled name.
            userNameEt.setSelection(userNameEt.getText().length());
            ivUserDel.setVisibility(View.VISIBLE);
        }
        // combineLatest emits only once both fields have emitted; RxTextView.textChanges emits the
        // current text on subscribe, so the button state is set at once and then on every
        // keystroke in either field. The combiner also shows each clear icon only while its field
        // has text.
        addSubscription(Observable.combineLatest(RxTextView.textChanges(userNameEt), RxTextView.textChanges(pwdEt),
                (user, password) -> {
                    ivUserDel.setVisibility(user.length() > 0 ? View.VISIBLE : View.GONE);
                    ivPwdCha.setVisibility(password.length() > 0 ? View.VISIBLE : View.GONE);
                    return !TextHelper.isBlank(user) && !TextHelper.isBlank(password);
                }).subscribe(this::updateLoginButton));


        //提示文字缩小
        SpannableString pwdText = new SpannableString("密码由8-16位英文字母、数字或符号组成");
        SpannableString userNameText = new SpannableString("手机号/邮箱/昵称");
        // The true flag makes 13 a density-independent size, so hints render smaller than typed
        // text; SpannedString wraps an immutable copy for setHint.
        AbsoluteSizeSpan pwdHintSize = new AbsoluteSizeSpan(13, true);
        AbsoluteSizeSpan userHintSize = new AbsoluteSizeSpan(13, true);
        pwdText.setSpan(pwdHintSize, 0, pwdText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userNameText.setSpan(userHintSize, 0, userNameText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        pwdEt.setHint(new SpannedString(pwdText));
        userNameEt.setHint(new SpannedString(userNameText));

    }

    /**
     * Only the background and clickability change, so the look and the click state are switched
     * together here.
     */
    private void updateLoginButton(Boolean aBoolean) {
        if (aBoolean) {
            loginButton.setBackgroundResource(R.drawable.bt_register);
            loginButton.setClickable(true);
        } else {
            loginButton.setBackgroundResource(R.drawable.borrow_info_btn_shape_disable);
            loginButton.setClickable(false);
        }
    }

    /**
     * Leaving the account field hides its clear icon; entering it shows the icon only if text
     * exists. The eye toggle stays visible while the password field has focus and, after focus
     * leaves, only if a password was typed.
     */
    private void setFocusListeners() {
        userNameEt.setOnFocusChangeListener((View view, boolean hasFocus) -> {
            if (!hasFocus) {
                ivUserDel.setVisibility(View.GONE);
            } else {
                ivUserDel.setVisibility(
                        TextHelper.isBlank(userNameEt.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        });

        pwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ivPwdCha.setVisibility(View.GONE);
                    showPwdYesNoSee.setVisibility(TextHelper.isBlank(pwdEt.getText().toString()) ? View.GONE : View.VISIBLE);
                } else {
                    ivPwdCha.setVisibility(TextHelper.isBlank(pwdEt.getText().toString()) ? View.GONE : View.VISIBLE);
                    showPwdYesNoSee.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Empty: this screen sends no request until the login button is pressed.
     */
    @Override
    public void loadData() {

    }

    @Override
    @OnClick({R.id.recharge, R.id.iv_pwd_yesorno_show, R.id.iv_pwd_cha, R.id.iv_user_del, R.id.login_btn, R.id.tv_me_login, R.id.iv_me_login,R.id.tv_forget_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                // Registration replaces this screen instead of stacking above it.
                startActivity(AppRegistActivity.class);
                finish();
                break;
            case R.id.iv_user_del:
                userNameEt.setText("");
                userNameEt.setSelection(userNameEt.getText().length());
                break;
            case R.id.iv_pwd_cha:
                pwdEt.setText("");
                pwdEt.setSelection(pwdEt.getText().length());
                break;
            case R.id.iv_pwd_yesorno_show:
                // The flag is flipped first so setPasswordStatus applies the new state.
                isShowing = !isShowing;
                setPasswordStatus();
                break;
            case R.id.login_btn:
                doLogin();
                break;
            case R.id.tv_me_login:
                // The local intent shadows the intent field, leaving the launching intent
                // untouched; starting from the application context needs FLAG_ACTIVITY_NEW_TASK
                // under Android's rules.
                WebViewData webViewData = new WebViewData("https://me.mejinrong.com/me-h5/login_authorization.html?platform=mibevia&mutlApp=meAuthorizationUI");
                Intent intent = new Intent(AppContext.getContext(), MeLoginWebkitActivity.class);
                intent.putExtra("data", webViewData);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);
                break;
            case R.id.iv_me_login:
                showShortToast("Me金融用户授权成功后，在云杉平台上就可以同时查看自己Me金融账户基础信息啦~");
                break;
            case R.id.tv_forget_pwd:
                startActivity(FindLoginPwdStepFirstActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 设置显示密码状态
     */
    private void setPasswordStatus() {
        // HideReturnsTransformationMethod shows the characters as typed,
        // PasswordTransformationMethod masks them.
        if (isShowing) {
            showPwdYesNoSee.setImageResource(R.drawable.pwd_yin);
            pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPwdYesNoSee.setImageResource(R.drawable.iv_pwd_noshow);
            pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the password after the display mode changes.
        pwdEt.setSelection(pwdEt.getText().length());
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Only the password is trimmed; the account text is used exactly as typed.
        String pwd = pwdEt.getText().toString().trim();
        realUserName = userNameEt.getText().toString();
        if (TextHelper.isBlank(pwd)) {
            showShortToast("密码不能为空");
        } else if (BankCardUtils.containsChinese(pwd)) {
            showShortToast("密码不能含有中文");
        } else {
            // 用户名被掩码时，用保存的用户名还原中间四位
            if (realUserName.contains("****")) {
                // Inverse of the masking in initView: for "abc****hij" with saved name
                // "abcdefghij" this yields "abc" + "defg" + "hij". It needs the mask at indices 3
                // to 6 and a saved name of at least seven characters.
                userName = realUserName.substring(0, 3) + app.getLastUserName().substring(3, 7) + realUserName.substring(7, realUserName.length());
            } else {
                userName = realUserName;
            }
            LoginReq loginReq = new LoginReq();
            // The Wi-Fi IPv4 address, or null when the reported value is 0.
            loginReq.ip = getLocalIpAddress();
            loginReq.isEncode = 2;
            loginReq.userLogin = userName;
            // Only the form produced by CryptoUtil.encryptDefault is sent, never the typed
            // password.
            loginReq.passWord = CryptoUtil.encryptDefault(pwd);
            // The loading indicator is dismissed in handleLoginResponse or in the error callback
            // below.
            ToastUtils.showLoading(this);
            // Results are observed on the main thread because both handlers touch views.
            addSubscription(ReactiveApiClient.getService()
                    .login(RequestBuilder.build(loginReq, "webLogin/login.mxd"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleLoginResponse, error -> {
                        ToastUtils.dismissLoading();
                        showNoNetWorkToast();
                    }));
        }
    }


    /**
     * Two levels of result codes: an outer resp.result of "1" means the request was processed, and
     * resp.data.result of "1" means the credentials were accepted. An inner failure shows
     * data.errMsg in a dialog; an outer failure toasts resp.message, or the no-network toast for a
     * null response.
     */
    private void handleLoginResponse(LoginResp resp) {
        if (resp != null && resp.result != null && resp.result.equalsIgnoreCase("1")) {
            if (resp.data.result != null && resp.data.result.equalsIgnoreCase("1")) {
                //处理跳转
                jumpToCallback();
                try {
                    // The key is URL-decoded and split on the literal "#||#" (the pipes are
                    // regex-escaped); field 0 holds the user id, field 4 the phone and field 5 the
                    // VIP flag, each Base64-encoded.
                    String authKey = URLDecoder.decode(resp.data.authKey, "UTF-8");
                    String[] authParts = authKey.split("#\\|\\|#");
                    String strUserId = Base64.decode(authParts[0]);
                    int userId = TextHelper.toIntSafe(strUserId);
                    int isVip = TextHelper.toIntSafe(Base64.decode(authParts[5]));
                    String phone = String.valueOf(Base64.decode(authParts[4]));
                    // An empty phone stores authorization status "0" and clears the phone; any
                    // phone stores "1" and keeps it.
                    if (phone.isEmpty()) {
                        app.setAuthorizationStatus("0");
                        app.setMePhone("");
                    } else {
                        app.setAuthorizationStatus("1");
                        app.setMePhone(phone);
                    }
                    app.setVipStatus(isVip + "");
                    app.setUserId(userId + "");
                    // Same restoration as in doLogin, but the mask is checked against the current
                    // field text.
                    if (userNameEt.getText().toString().contains("****")) {
                        userName = realUserName.substring(0, 3) + app.getLastUserName().substring(3, 7) + realUserName.substring(7, realUserName.length());
                    } else {
                        userName = userNameEt.getText().toString();
                    }
                    app.setUserName(userName);
                    ToastUtils.dismissLoading();
                    //关闭注册页面
                    ActivityStack.getInstance().finishActivity(AppRegistActivity.class);
                    ActivityStack.getInstance().finishActivity(LoginActivity.class);
                    // Fetches the account-card info, whose handler decides whether gesture setup
                    // opens and closes this screen.
                    loadAccountInfo();
                    // The global logged-in flag is set before the events are posted, so their
                    // subscribers already see it.
                    AppConfig.isLoggedIn = true;
                    EventBusUtil.postSticky(new LoginSuccessEvent());
                    EventBusUtil.post(new CheckFinanceWUJH());
                } catch (UnsupportedEncodingException e) {
                    AppLog.logException("", e);
                }
            } else {
                ToastUtils.dismissLoading();
                showLoginFailure(resp.data.errMsg);
            }
        } else {
            ToastUtils.dismissLoading();
            if (resp != null) {
                ToastUtils.showShortToast(this, resp.message);
            } else {
                showNoNetWorkToast();
            }
        }
    }

    /**
     * Uses the user id just stored by handleLoginResponse. On success, AppConfig.userType is
     * recorded only when both result codes are "1". Either way, gesture-password creation opens
     * when the isGesture setting is false or absent. The success path then finishes this screen,
     * the error path shows the no-network toast.
     */
    private void loadAccountInfo() {
        DepositAccountInfoReq request = new DepositAccountInfoReq();
        request.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(request, "app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleAccountInfo((DepositAccountInfoResp) o);
                    }

                    public void handleAccountInfo(DepositAccountInfoResp resp) {
                        if (resp != null && "1".equalsIgnoreCase(resp.result)) {
                            if (resp.data != null && "1".equalsIgnoreCase(resp.data.result)) {
                                AppConfig.userType = resp.data.userType;
                            }
                        }
                        if (!SettingsStore.get(AppContext.getContext(), "isGesture", false)) {
                            startActivity(CreateGesturePasswordActivity.class);
                        }
                        finish();
                    }
                }, error -> {
                    if (!SettingsStore.get(AppContext.getContext(), "isGesture", false)) {
                        startActivity(CreateGesturePasswordActivity.class);
                    }
                    showNoNetWorkToast();
                }));
    }


    /**
     * 跳转到CALL_BACK_ACTIVITY参数指定的页面
     */
    private void jumpToCallback() {
        // Reuses the launching intent, so its extras travel to the callback page; the extra must
        // be a fully qualified class name in this app's package. Nothing happens when it is absent
        // or empty.
        String callbackClass = intent.getStringExtra("CALL_BACK_ACTIVITY");
        if (!TextUtils.isEmpty(callbackClass)) {
            intent.setClassName(getPackageName(), callbackClass);
            startActivity(intent);
        }
    }

    /**
     * Confirming the dialog clears the stored user data through AppContext before dismissing it.
     */
    private void showLoginFailure(String s) {
        DialogUtils.showDialogWithOptions(this, "登录失败", s, false, true, new DialogUtils.ButtonListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                AppContext.getInstance().clearUserData();
                dialog.dismiss();
            }
        });
    }

    /**
     * getIpAddress packs the IPv4 address into an int with the first octet in the low byte, so
     * octets are read from low to high: 0x0101A8C0 gives 192.168.1.1. A value of 0 yields null.
     */
    private String getLocalIpAddress() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int i = wifiInfo.getIpAddress();
        return i == 0 ? null : (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }
}
