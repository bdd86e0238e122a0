/*
 * Drives the pay-password screens end to end under Robolectric. Each test logs in a fresh phone
 * number through AppHost, then types, taps and polls until the stub platform's user record shows
 * the expected change. The platform keeps pay passwords in the form CryptoUtil.encryptDefault
 * gives, so tests both preset and check them in that form. The deposit-account tests flip flags
 * such as depositOpened on the shared PlatformState.User to steer the screens down each branch. Ui
 * supplies the typing and dialog helpers, and host.runUntil waits for the server's asynchronous
 * replies before each assertion.
 */
package com.telrenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.mobile.base.util.CryptoUtil;
import com.app.mobile.base.util.SettingsStore;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.AuthStatusActivity;
import com.telrenex.app.activity.ResetPayPwdActivity;
import com.telrenex.app.activity.SettingPayPwdActivity;
import com.telrenex.app.activity.TradeCodeGuideActivity;
import com.telrenex.app.activity.UpdatePayPwdActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.deposit.activity.DepositWebSetPasswordActivity;
import com.telrenex.deposit.activity.JxPwdAuthActivity;
import com.telrenex.deposit.activity.JxPwdFindActivity;
import com.telrenex.deposit.activity.JxPwdSettingsActivity;
import com.telrenex.stub.server.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade (pay) password: set, change, forgotten; the deposit account's password and its routers. */
@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {

    /** Gives the user a real name and ID on the platform, as the real-name step would. */
    private static PlatformState.User named(String phone, String name, String id) {
        PlatformState.User u = AppHost.user(phone);
        // The platform state object is the lock the tests hold when they change a user, so these
        // two writes are made together under it.
        synchronized (AppHost.server().getState()) {
            u.realName = name;
            u.idCard = id;
        }
        return u;
    }

    /**
     * The set screen takes the password twice through the same grid and button: the first press
     * keeps the entry and the second compares against it.
     */
    @Test
    public void payPasswordIsSetWhenEnteredTwiceAlike() throws Exception {
        String phone = "13700000301";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        Activity set = host.start(new Intent(host.app, SettingPayPwdActivity.class));

        // two different entries are refused and nothing is sent
        Ui.typeGrid(set.findViewById(R.id.gpv_normal), "135790");
        set.findViewById(R.id.bt_paypwd1).performClick();
        Ui.typeGrid(set.findViewById(R.id.gpv_normal), "135791");
        set.findViewById(R.id.bt_paypwd1).performClick();
        // A mismatch shows the dialog and puts the label back to the first prompt, so the next
        // entry starts over as a first entry; payPassword stays null because nothing reached the
        // platform.
        assertTrue(Ui.dialogSays("两次输入不一致"));
        assertEquals("请输入交易密码", AppHost.text(set, R.id.tv_paypwd));
        assertNull(AppHost.user(phone).payPassword);

        Ui.typeGrid(set.findViewById(R.id.gpv_normal), "135790");
        set.findViewById(R.id.bt_paypwd1).performClick();
        Ui.typeGrid(set.findViewById(R.id.gpv_normal), "135790");
        set.findViewById(R.id.bt_paypwd1).performClick();
        // The save goes to the platform asynchronously, so the test polls until the record holds a
        // value before comparing it with the encrypted digits.
        host.runUntil(a -> AppHost.user(phone).payPassword != null);
        assertEquals(CryptoUtil.encryptDefault("135790"), AppHost.user(phone).payPassword);
        // Once the password is saved, the screen closes itself.
        host.runUntil(a -> set.isFinishing());
    }

    @Test
    public void payPasswordIsChangedAfterTheOldOneIsChecked() throws Exception {
        String phone = "13700000302";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        // Presets the current password in the stored form, so the old-password check has something
        // to match.
        AppHost.user(phone).payPassword = CryptoUtil.encryptDefault("135790");

        Activity old = host.start(new Intent(host.app, UpdatePayPwdActivity.class));
        Ui.type(old, R.id.editText, "135790");
        old.findViewById(R.id.bt_isok).performClick();
        // A matching old password moves on to ResetPayPwdActivity, which takes the new password
        // twice on the same grid and button as the set screen.
        Activity reset = host.runUntil(a -> a instanceof ResetPayPwdActivity);
        Ui.typeGrid(reset.findViewById(R.id.gpv_normal), "246802");
        reset.findViewById(R.id.bt_paypwd1).performClick();
        Ui.typeGrid(reset.findViewById(R.id.gpv_normal), "246802");
        reset.findViewById(R.id.bt_paypwd1).performClick();
        // Passes only once the stored value equals the encrypted new digits, so the old value has
        // been replaced.
        host.runUntil(a -> CryptoUtil.encryptDefault("246802").equals(AppHost.user(phone).payPassword));
    }

    @Test
    public void wrongOldPayPasswordOffersTheForgottenPasswordCheck() throws Exception {
        String phone = "13700000303";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        AppHost.user(phone).payPassword = CryptoUtil.encryptDefault("135790");

        Activity old = host.start(new Intent(host.app, UpdatePayPwdActivity.class));
        Ui.type(old, R.id.editText, "111111");
        old.findViewById(R.id.bt_isok).performClick();
        // The wrong entry is judged by the platform, so the dialog is awaited rather than checked
        // at once.
        host.runUntil(a -> Ui.dialogSays("交易密码错误"));
        // Its right-hand button takes the user to the forgotten-password identity check instead of
        // a retry.
        Ui.tapInDialog(R.id.bt_right);
        host.runUntil(a -> a instanceof AuthStatusActivity);
        // Going to that check leaves the stored password untouched.
        assertEquals(CryptoUtil.encryptDefault("135790"), AppHost.user(phone).payPassword);
    }

    @Test
    public void forgottenPayPasswordNeedsNameIdAndSmsCode() throws Exception {
        String phone = "13700000304";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        // The identity check compares the typed name and ID with the real-name record, so the
        // record is filled before the screen opens.
        named(phone, "李四", "11010519491231002X");
        Activity auth = host.start(new Intent(host.app, AuthStatusActivity.class));
        // Lets the started screen finish its pending work before its fields are filled.
        host.settle();
        Ui.type(auth, R.id.et_realname, "李四");
        Ui.type(auth, R.id.et_idcard_num, "11010519491231002X");
        auth.findViewById(R.id.bt_fasong).performClick();
        // The platform records the SMS code it sends for each phone; the test reads it back and
        // types it as the user would.
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null);
        Ui.type(auth, R.id.et_authnum, AppHost.server().lastCaptcha(phone));

        // a name that is not the real-name record fails the check
        Ui.type(auth, R.id.et_realname, "王五");
        auth.findViewById(R.id.bt_next).performClick();
        host.runUntil(a -> Ui.dialogSays("身份验证失败"));
        // A failed check keeps the user on the identity screen.
        assertTrue(host.current() instanceof AuthStatusActivity);
        // Closed so that the retry below is made on the screen itself and not under the dialog.
        Ui.dialog().dismiss();

        Ui.type(auth, R.id.et_realname, "李四");
        auth.findViewById(R.id.bt_next).performClick();
        Activity set = host.runUntil(a -> a instanceof SettingPayPwdActivity);
        // A passed check opens the set screen with fromActivity 1 in its intent.
        assertEquals(1, set.getIntent().getIntExtra("fromActivity", 0));
    }

    @Test
    public void tradeCodeGuideLeadsToChangingThePayPassword() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13700000305", "abc12345");
        Activity guide = host.start(new Intent(host.app, TradeCodeGuideActivity.class));
        // Opening the guide writes a setting whose key is built from the app's version name.
        String key = AppContext.getInstance().getVersionName() + "_payPwdModifiedUserIds";
        // The value is a list of user ids, each led by "#", and the current user's id must come
        // last: for user id 34, "#12#34" passes while "#34#12" fails.
        assertTrue(SettingsStore.get(host.app, key, "").endsWith("#" + AppContext.getInstance().getUserId()));
        // The OK button leads to changing the pay password.
        guide.findViewById(R.id.btn_ok).performClick();
        host.runUntil(a -> a instanceof UpdatePayPwdActivity);
    }

    @Test
    public void depositTradePasswordOpensTheBankPageAfterTheSmsCheck() throws Exception {
        String phone = "13700000306";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        PlatformState.User u = named(phone, "赵六", "11010519491231002X");
        Bundle source = new Bundle();
        // The auth screen reads its source from this extra, 4 here; the find router below sends 3.
        source.putInt("source", 4);

        // without an opened deposit account the platform refuses
        Activity auth = host.start(new Intent(host.app, JxPwdAuthActivity.class).putExtras(source));
        // The screen shows the logged-in phone masked to its first three and last four digits,
        // which tells the test it has loaded.
        host.runUntil(a -> AppHost.text(auth, R.id.tv_phone_number).contains("137****0306"));
        auth.findViewById(R.id.bt_reget_verification_code).performClick();
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null);
        Ui.type(auth, R.id.et_auth_code, AppHost.server().lastCaptcha(phone));
        auth.findViewById(R.id.ok).performClick();
        // The SMS code passes, but the platform refuses the step while the user has no deposit
        // account.
        host.runUntil(a -> Ui.toastSays("请先开通存管账户"));

        // Opening the account on the platform is enough: on the next press, the same screen, with
        // its typed code still in the field, goes on.
        synchronized (AppHost.server().getState()) {
            u.depositOpened = true;
        }
        auth.findViewById(R.id.ok).performClick();
        Activity web = host.runUntil(a -> a instanceof DepositWebSetPasswordActivity);
        Bundle extras = web.getIntent().getExtras();
        // The bank page gets the password-setting address, a success address to return to, and a
        // parameter string that carries the user's phone.
        assertEquals("https://bank.platform.example/escrow/p2p/page/passwordset", extras.getString("url"));
        assertEquals("https://h5.platform.example/deposit/pwd/success.html", extras.getString("success"));
        assertTrue(extras.getString("params"), extras.getString("params").contains("PHONE=" + phone));
    }

    @Test
    public void findRouterSendsAnOpenedAccountToTheSmsCheck() throws Exception {
        String phone = "13700000307";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        PlatformState.User u = AppHost.user(phone);
        // An opened account that already has a deposit trade password takes the find router
        // straight to the SMS check.
        synchronized (AppHost.server().getState()) {
            u.depositOpened = true;
            u.depositTransPwd = true;
        }
        Activity find = host.start(new Intent(host.app, JxPwdFindActivity.class));
        host.settle();
        find.findViewById(R.id.rl_change_pay_pwd).performClick();
        Activity auth = host.runUntil(a -> a instanceof JxPwdAuthActivity);
        // The router tells the auth screen that its source is 3.
        assertEquals(3, auth.getIntent().getIntExtra("source", 0));
    }

    @Test
    public void findRouterAsksAnUnopenedAccountToOpenFirst() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13700000308", "abc12345");
        Activity find = host.start(new Intent(host.app, JxPwdFindActivity.class));
        host.settle();
        find.findViewById(R.id.rl_change_pay_pwd).performClick();
        // Checked right after the click: the router asks the user to open the account first
        // without waiting on the platform.
        assertTrue(Ui.dialogSays("请先完成开户"));
        // The dialog's own button goes to opening the deposit account.
        Ui.tapInDialog(R.id.btn_me);
        host.runUntil(a -> a instanceof DepositAppRegistAuthActivity);
    }

    @Test
    public void changeRouterOpensUpdateWhenAPayPasswordIsSetElseAsksToSetOne() throws Exception {
        String phone = "13700000309";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        Activity settings = host.start(new Intent(host.app, JxPwdSettingsActivity.class));
        host.settle();
        // On this screen the rl_find_pay_pwd row is the one that changes the pay password, and
        // with none set it asks the user to set one.
        settings.findViewById(R.id.rl_find_pay_pwd).performClick();
        host.runUntil(a -> Ui.dialogSays("您还没有设置交易密码"));
        Ui.tapInDialog(R.id.bt_right);
        host.runUntil(a -> a instanceof SettingPayPwdActivity);

        // With a pay password now on record, a fresh settings screen is started and settled, and
        // the same tap now opens the change screen.
        AppHost.user(phone).payPassword = CryptoUtil.encryptDefault("135790");
        Activity again = host.start(new Intent(host.app, JxPwdSettingsActivity.class));
        host.settle();
        again.findViewById(R.id.rl_find_pay_pwd).performClick();
        host.runUntil(a -> a instanceof UpdatePayPwdActivity);
    }
}
