/*
 * Covers the login password flows against the stub platform server: resetting a forgotten password
 * after an SMS check, changing it with the SMS code and the old password, and switching the
 * gesture password off from the password hub. Each flow types into real activities or dialogs and
 * polls with host.runUntil. Success is judged by the encrypted password the server now stores, or
 * by the stored gesture setting.
 */
package com.telrenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.app.mobile.base.util.CryptoUtil;
import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.FindLoginPwdStepFirstActivity;
import com.telrenex.app.activity.FindLoginPwdStepSecondActivity;
import com.telrenex.app.activity.PwdSettingActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.reactive.activity.ChangeLoginPwdActivity;
import com.telrenex.reactive.activity.ChangeLoginPwdTwoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forgotten login password, changing it, and the password hub's gesture switch. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {

    @Test
    public void forgottenPasswordIsSetAnewAfterTheSmsCheck() throws Exception {
        String phone = "13700000201";
        AppHost host = new AppHost(false);
        // logIn leaves the phone registered on the stub server; clearing the local user data then
        // logs the app out while the account stays.
        host.logIn(phone, "abc12345");
        AppContext.getInstance().clearUserData();
        Activity first = host.start(new Intent(host.app, FindLoginPwdStepFirstActivity.class));
        Ui.type(first, R.id.et_phone_number, phone);
        first.findViewById(R.id.bt_reget_verification_code).performClick();
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null);
        // The code the stub server last sent to this phone is the one the user would have received
        // by SMS.
        String sms = AppHost.server().lastCaptcha(phone);

        // a wrong code keeps the user on the first step
        Ui.type(first, R.id.et_auth_code, (sms.charAt(0) == '1' ? "2" : "1") + sms.substring(1));
        first.findViewById(R.id.ok).performClick();
        host.runUntil(a -> Ui.toastSays("短信验证码输入错误"));
        assertTrue(host.current() instanceof FindLoginPwdStepFirstActivity);

        Ui.type(first, R.id.et_auth_code, sms);
        first.findViewById(R.id.ok).performClick();
        Activity second = host.runUntil(a -> a instanceof FindLoginPwdStepSecondActivity);
        // Five steps let the second screen finish its start-up work before the fields are typed
        // into.
        for (int i = 0; i < 5; i++) {
            host.step();
        }
        Ui.type(second, R.id.et_pwd, "newpass88");
        Ui.type(second, R.id.et_new_pwd, "newpass88");
        second.findViewById(R.id.bt_next_step).performClick();
        // Success is judged on the server: the stored password must equal the encrypted new one.
        host.runUntil(a -> CryptoUtil.encryptDefault("newpass88").equals(AppHost.user(phone).passWord));
        host.runUntil(a -> second.isFinishing());
    }

    @Test
    public void loginPasswordIsChangedWithSmsAndTheOldPassword() throws Exception {
        String phone = "13700000202";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        Activity one = host.start(new Intent(host.app, ChangeLoginPwdActivity.class));
        // Waiting for the masked phone number shows the screen has loaded the account before the
        // code is requested.
        host.runUntil(a -> AppHost.text(one, R.id.tv_phone_number).contains("137****0202"));
        one.findViewById(R.id.bt_reget_verification_code).performClick();
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null);
        Ui.type(one, R.id.et_auth_code, AppHost.server().lastCaptcha(phone));
        one.findViewById(R.id.ok).performClick();
        Activity two = host.runUntil(a -> a instanceof ChangeLoginPwdTwoActivity);

        // a wrong old password is refused by the platform
        Ui.type(two, R.id.et_old_pwd, "wrong1234");
        Ui.type(two, R.id.et_new_pwd, "changed99");
        two.findViewById(R.id.bt_next_step).performClick();
        host.runUntil(a -> Ui.toastSays("原登录密码错误"));
        // The refused change leaves the server's stored password as it was.
        assertEquals(CryptoUtil.encryptDefault("abc12345"), AppHost.user(phone).passWord);

        Ui.type(two, R.id.et_old_pwd, "abc12345");
        two.findViewById(R.id.bt_next_step).performClick();
        host.runUntil(a -> two.isFinishing());
        assertTrue(Ui.toastSays("修改成功"));
        // The same screen is reused: the new password typed earlier is still in its field, so only
        // the old one is retyped.
        assertEquals(CryptoUtil.encryptDefault("changed99"), AppHost.user(phone).passWord);
    }

    @Test
    public void gestureIsTurnedOffOnlyWithTheLoginPassword() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13700000203", "abc12345");
        SettingsStore.put(host.app, "isGesture", true);
        Activity hub = host.start(new Intent(host.app, PwdSettingActivity.class));
        CompoundButton gesture = (CompoundButton) hub.findViewById(R.id.bt_has_gesture_pwd);
        assertTrue(gesture.isChecked());

        // Unchecking the switch opens a dialog asking for the login password before the gesture is
        // turned off.
        gesture.setChecked(false);
        Ui.type(Ui.dialog().getWindow().getDecorView(), R.id.et_info, "wrong1234");
        Ui.tapInDialog(R.id.bt_right);
        host.runUntil(a -> Ui.toastSays("登录密码错误"));
        // A wrong password puts the switch back on and leaves the setting untouched.
        assertTrue(gesture.isChecked());
        assertTrue(SettingsStore.get(host.app, "isGesture", false));

        gesture.setChecked(false);
        Ui.type(Ui.dialog().getWindow().getDecorView(), R.id.et_info, "abc12345");
        Ui.tapInDialog(R.id.bt_right);
        host.runUntil(a -> Ui.toastSays("手势密码已关闭"));
        // With the right password, both the switch and the stored setting are off.
        assertFalse(gesture.isChecked());
        assertFalse(SettingsStore.get(host.app, "isGesture", true));
    }
}
