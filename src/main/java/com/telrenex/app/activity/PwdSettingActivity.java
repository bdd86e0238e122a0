/*
 * Lets the user turn the gesture lock on or off and reach the login-password and deposit-account
 * trading-password screens. Each onResume sets the switch from the stored "isGesture" flag and
 * reloads account info. That response fills openedAccount, transPwdSet and the global
 * AppConfig.userType, and the click handlers use these values to choose a target screen or a
 * prompt dialog. Turning the switch on opens CreateGesturePasswordActivity. Turning it off opens a
 * text-input prompt, whose answer comes back through onValueChanged and is checked with a login
 * request; the stored gesture settings are cleared only when that login succeeds. Any failure sets
 * the switch back from the stored flag via restoreGestureSwitch.
 */
package com.telrenex.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mobile.base.OnValueChangedListener;
import com.app.mobile.base.util.CryptoUtil;
import com.app.mobile.base.util.SettingsStore;
import com.app.mobile.base.util.TextHelper;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.telrenex.R;
import com.telrenex.app.base.BaseMXActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.app.beans.request.LoginReq;
import com.telrenex.app.beans.response.LoginResp;
import com.telrenex.app.utils.AppConfig;
import com.telrenex.app.utils.DialogUtils;
import com.telrenex.app.view.Switch;
import com.telrenex.app.view.TextInputDialog;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.deposit.activity.JxPwdAuthActivity;
import com.telrenex.deposit.activity.JxPwdFindActivity;
import com.telrenex.deposit.activity.JxPwdSettingsActivity;
import com.telrenex.deposit.beans.request.DepositAccountInfoReq;
import com.telrenex.deposit.beans.response.DepositAccountInfoResp;
import com.telrenex.reactive.activity.ChangeLoginPwdActivity;
import com.telrenex.reactive.network.api.ReactiveApiClient;
import com.telrenex.reactive.network.api.RequestBuilder;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 密码管理
 */

public class PwdSettingActivity extends BaseMXActivity implements CompoundButton.OnCheckedChangeListener, OnValueChangedListener {

    @ViewInject(R.id.bt_has_gesture_pwd)
    private Switch gestureSwitch;
    @ViewInject(R.id.tv_jx_pwd)
    private TextView jxPwdText;
    @ViewInject(R.id.iv_pwd)
    private ImageView pwdIcon;
    @ViewInject(R.id.rl_jx_pwd)
    private RelativeLayout jxPwdLayout;
    /**
     * Password prompt shown when the switch is turned off. initView registers this activity as its
     * listener, so the entered text arrives in onValueChanged with type 1.
     */
    private TextInputDialog gestureManager = new TextInputDialog(PwdSettingActivity.this);
    /**
     * Last text typed into the prompt; submitLogin sends it, encrypted, as the login password for
     * the current user.
     */
    private String userPassword;
    /**
     * Copied from the account-info response. The click handlers treat only "1" as an opened
     * account, and the field stays null until a successful response arrives, so until then they
     * show the open-account prompt.
     */
    private String openedAccount;
    /**
     * Also copied from the account-info response. "1" sends clicks straight to JxPwdAuthActivity;
     * any other value first shows the set-trading-password dialog.
     */
    private String transPwdSet;//是否设置过交易密码

    @Override
    public int setLayoutResId() {
        return R.layout.activity_pwd_setting;
    }

    @Override
    public void initView() {
        gestureManager.setListener(this);
        setDefaultAccountCenterStyleTopBar().setTitleMiddleText("密码管理");
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is detached while the switch is set from storage. Otherwise setChecked
        // would call onCheckedChanged and open the create-gesture screen or the password prompt,
        // as if the user had toggled it.
        gestureSwitch.setOnCheckedChangeListener(null);
        if (SettingsStore.get(this, "isGesture", false)) {
            gestureSwitch.setChecked(true);
        } else {
            gestureSwitch.setChecked(false);
        }
        gestureSwitch.setOnCheckedChangeListener(this);
        // Runs on every resume, so the trading-password row reflects changes made on the screens
        // opened from here.
        loadAccountInfo();

    }

    /**
     * Builds a dotted IPv4 string from the Wi-Fi connection's integer address. Bytes are taken
     * from the lowest to the highest, so the least significant byte becomes the first part.
     * Returns null when the reported address is 0.
     */
    private String getLocalIp() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
        if (ipAddress == 0) {
            ip = null;
        }
        return ip;
    }

    /**
     * Verifies the typed password by sending a login request for the current user.
     * handleLoginResult then decides whether the gesture lock is really turned off.
     */
    private void submitLogin() {
        // A blank entry stops here with a toast, and no request is sent.
        if (TextHelper.isBlank(userPassword)) {
            showShortToast("用户密码不能为空");
            return;
        }
        LoginReq req = new LoginReq();
        req.userLogin = app.getUserName();
        req.passWord = CryptoUtil.encryptDefault(userPassword);
        req.ip = getLocalIp();
        req.isEncode = 2;

        // The loading indicator shown here is dismissed on both paths: in handleLoginResult on
        // success, and in the error callback below.
        ToastUtils.showLoading(this);

        addSubscription(ReactiveApiClient.getService()
                .login(RequestBuilder.build(req, "webLogin/login.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        loginResp -> {
                            handleLoginResult(loginResp);
                        },
                        throwable -> {
                            // Network errors dismiss the loading indicator and show the no-network
                            // toast.
                            ToastUtils.dismissLoading();
                            showNoNetWorkToast();
                        }));
    }

    /**
     * The outer result "1" means the call succeeded, and data.result "1" means the password
     * matched. Both must hold before the gesture flag is set to false and the stored gesture
     * password is emptied. A wrong password or a failed call shows a toast and re-reads the switch
     * from storage, where the flag is still on, so the switch is checked again.
     */
    private void handleLoginResult(LoginResp loginResp) {
        ToastUtils.dismissLoading();
        if (loginResp != null && loginResp.result != null) {
            if (loginResp.result.equalsIgnoreCase("1")) {
                if (loginResp.data.result != null && loginResp.data.result.equalsIgnoreCase("1")) {
                    //校验成功
                    SettingsStore.put(PwdSettingActivity.this, "isGesture", false);
                    SettingsStore.put(PwdSettingActivity.this, "GesturePassword", "");
                    showShortToast("手势密码已关闭");
                } else {
                    showShortToast("登录密码错误");
                    restoreGestureSwitch();
                }
            } else {
                showShortToast(loginResp.message);
                restoreGestureSwitch();
            }
        }
    }
    /**
     * Sets the switch to the stored "isGesture" flag with the listener detached, so undoing the
     * user's toggle does not start another gesture flow.
     */
    public void restoreGestureSwitch(){
        gestureSwitch.setOnCheckedChangeListener(null);
        if (SettingsStore.get(this, "isGesture", false)) {
            gestureSwitch.setChecked(true);
        } else {
            gestureSwitch.setChecked(false);
        }
        gestureSwitch.setOnCheckedChangeListener(this);
    }
    @Override
    @OnClick({R.id.rl_find_pay_pwd, R.id.iv_topbar_left, R.id.rl_jx_pwd, R.id.rl_change_pay_pwd, R.id.rl_change_login_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_find_pay_pwd:
                notePointUmeng("mg_01_01_01_01");
                switch (AppConfig.userType) {
                    case 0:
                        startActivity(JxPwdFindActivity.class);
                        break;
                    case 1:
                        // For type 1: an opened account with a trading password opens
                        // JxPwdAuthActivity with source 3. Without a trading password, the
                        // dialog's confirm button opens it with source 4. With no opened account,
                        // the dialog leads to DepositAppRegistAuthActivity.
                        if ("1".equals(openedAccount)) {
                            if ("1".equals(transPwdSet)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("source", 3);
                                startActivity(JxPwdAuthActivity.class, bundle);
                            } else {
                                DialogUtils.showOkDefaultDialog(this, "请先设置存管账户交易密码", new DialogUtils.ButtonListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog, View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("source", 4);
                                        startActivity(JxPwdAuthActivity.class, bundle);
                                    }
                                });
                            }
                        } else {
                            DialogUtils.showOkDefaultDialog(this, "请先完成开户", new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View view) {
                                    startActivity(DepositAppRegistAuthActivity.class);
                                }
                            });
                        }
                        break;
                    case 2:
                        startActivity(JxPwdFindActivity.class);
                        break;
                }
                break;
            case R.id.iv_topbar_left:
                finish();
                break;
            // Same checks as the userType 1 branches, but applied to every user type, passing
            // source 2 when the password is already set. handleAccountInfo disables this row once
            // the password is set.
            case R.id.rl_jx_pwd:
                notePointUmeng("mg_01_03_01_01");
                if ("1".equals(openedAccount)) {
                    if ("1".equals(transPwdSet)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("source", 2);
                        startActivity(JxPwdAuthActivity.class, bundle);
                    } else {
                        DialogUtils.showOkDefaultDialog(this, "请先设置存管账户交易密码", new DialogUtils.ButtonListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog, View view) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("source", 4);
                                startActivity(JxPwdAuthActivity.class, bundle);
                            }
                        });
                    }
                } else {
                    DialogUtils.showOkDefaultDialog(this, "请先完成开户", new DialogUtils.ButtonListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View view) {
                            startActivity(DepositAppRegistAuthActivity.class);
                        }
                    });
                }
                break;
            case R.id.rl_change_pay_pwd:
                notePointUmeng("mg_01_02_01_01");
                switch (AppConfig.userType) {
                    case 0:
                        startActivity(JxPwdSettingsActivity.class);
                        break;
                    case 1:
                        if ("1".equals(openedAccount)) {
                            // Type 1 users change the password through JxPwdAuthActivity with
                            // source 2, the same value the rl_jx_pwd row uses.
                            if ("1".equals(transPwdSet)) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("source", 2);
                                startActivity(JxPwdAuthActivity.class, bundle);
                            } else {
                                DialogUtils.showOkDefaultDialog(this, "请先设置存管账户交易密码", new DialogUtils.ButtonListener() {
                                    @Override
                                    public void onPositiveClick(Dialog dialog, View view) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("source", 4);
                                        startActivity(JxPwdAuthActivity.class, bundle);
                                    }
                                });
                            }
                        } else {
                            DialogUtils.showOkDefaultDialog(this, "请先完成开户", new DialogUtils.ButtonListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog, View view) {
                                    startActivity(DepositAppRegistAuthActivity.class);
                                }
                            });
                        }
                        break;
                    case 2:
                        startActivity(JxPwdSettingsActivity.class);
                        break;
                }
                break;
            case R.id.rl_change_login_pwd: //修改登录密码
                notePointUmeng("mg_01_03_01_01");
                startActivity(ChangeLoginPwdActivity.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        notePointUmeng("mg_01_04_01_01");
        if (isChecked) {
            startActivity(CreateGesturePasswordActivity.class);
        } else {
            //关闭手势密码，需要密码
            gestureManager.showTextInput("");
        }
    }

    @Override
    public void onValueChanged(int type, Object obj) {
        if (type == 1) {
            userPassword = (String) obj;
            if (userPassword == null || userPassword.equalsIgnoreCase("")) {
                restoreGestureSwitch();
            }
            submitLogin();
        }
        if (type == 2) {
            restoreGestureSwitch();
        }
    }

    /**
     * Requests the current user's deposit-account details without a loading indicator. Errors only
     * show a toast and leave the earlier field values in place.
     */
    public void loadAccountInfo() {
        DepositAccountInfoReq depositAccountInfoReq = new DepositAccountInfoReq();
        depositAccountInfoReq.userId = app.getUserId();
        addSubscription(ReactiveApiClient.getService()
                .findAccountCartMsg(RequestBuilder.build(depositAccountInfoReq, "app/accountCard/findAccountCartMsg.mxd"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        depositAccountInfoResp -> {
                            handleAccountInfo(depositAccountInfoResp);
                        },
                        throwable -> {
                            showNoNetWorkToast();
                        }));
    }

    /**
     * Updates state only when both the call result and data.result are "1"; any other response is
     * ignored without a message. AppConfig.userType is a global, so other screens reading it see
     * the value written here. When isTransPwd is "1", the row shows 已设置, pwdIcon is hidden and the
     * row is disabled; any other value re-enables the row and shows 未设置.
     */
    private void handleAccountInfo(DepositAccountInfoResp depositAccountInfoResp) {
        if (depositAccountInfoResp != null) {
            if ("1".equalsIgnoreCase(depositAccountInfoResp.result)){//接口调用成功
                if (depositAccountInfoResp.data != null) {
                    if ("1".equalsIgnoreCase(depositAccountInfoResp.data.result)) {//逻辑处理成功
                        AppConfig.userType = depositAccountInfoResp.data.userType;
                        openedAccount = depositAccountInfoResp.data.isOpenedAccount;
                        transPwdSet = depositAccountInfoResp.data.isTransPwd;
                        if ("1".equals(depositAccountInfoResp.data.isTransPwd)) {
                            jxPwdText.setText("已设置");
                            pwdIcon.setVisibility(View.INVISIBLE);
                            jxPwdLayout.setEnabled(false);
                        } else {
                            jxPwdLayout.setEnabled(true);
                            jxPwdText.setText("未设置");
                            pwdIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
}
