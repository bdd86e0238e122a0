/*
 * Covers registration through its screens against the stub platform server. The main path runs
 * from the phone number with an invitation code, through the balloon drag check and the SMS code,
 * to the password and then gesture setup. Other tests cover a refused invitation code, an
 * already-registered phone, and the real-name step. Results are checked on the user record held by
 * the server and on the locally stored user id.
 */
package com.telrenex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.app.mobile.base.util.CryptoUtil;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.CreateGesturePasswordActivity;
import com.telrenex.app.activity.FigureVerificationActivity;
import com.telrenex.app.activity.SettingPayPwdActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.reactive.activity.AppRegistActivity;
import com.telrenex.reactive.activity.AppRegistAuthActivity;
import com.telrenex.reactive.activity.AppRegistCodeActivity;
import com.telrenex.reactive.activity.AppRegistSetPwdActivity;
import com.telrenex.reactive.activity.LoginActivity;
import com.telrenex.stub.server.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Registering: phone (+ invitation code), the balloon check, the SMS code, the password; and the real-name step. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void newPhoneRegistersThroughAllStepsAndGoesToGestureSetup() throws Exception {
        String phone = "13700000001";
        AppHost host = new AppHost(false);
        AppContext.getInstance().clearUserData();
        Activity regist = host.start(new Intent(host.app, AppRegistActivity.class));

        // invitation code in its dialog
        regist.findViewById(R.id.tv_invitationcode).performClick();
        Ui.type(Ui.dialog().getWindow().getDecorView(), R.id.et_exchange_ticket, "SHILI2018");
        Ui.dialog().findViewById(R.id.tv_exchange_now).performClick();
        // An accepted invitation code is shown on the registration screen itself.
        host.runUntil(a -> AppHost.text(regist, R.id.tv_invitationcode).contains("SHILI2018"));

        Ui.type(regist, R.id.et_register_phone, phone);
        ((CheckBox) regist.findViewById(R.id.cb_agreement)).setChecked(true);
        regist.findViewById(R.id.bt_regist).performClick();
        Activity figure = host.runUntil(a -> a instanceof FigureVerificationActivity);

        // drag the balloon into the person's hand
        figure.onWindowFocusChanged(true);
        host.step();
        View balloon = figure.findViewById(R.id.iv_balloons);
        View person = figure.findViewById(R.id.iv_person);
        float fromX = balloon.getLeft() + balloon.getWidth() / 2f;
        float fromY = balloon.getTop() + balloon.getHeight() / 2f;
        // Moves the balloon so that its left edge lands on the person's centre. For example, a
        // balloon at left 100 with width 40 starts at x 120; a person at left 300 with width 60
        // has its centre at 330. So toX = 120 + (330 − 100) = 350, a 230-pixel move.
        float toX = fromX + (person.getLeft() + person.getWidth() / 2f - balloon.getLeft());
        // In the same way, the balloon's bottom edge is moved onto the person's vertical centre.
        float toY = fromY + (person.getTop() + person.getHeight() / 2f - balloon.getBottom());
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent straight to the balloon view, 50 and 60 ms apart, as one drag
        // gesture.
        balloon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        balloon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        balloon.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
        Activity code = host.runUntil(a -> a instanceof AppRegistCodeActivity);

        code.findViewById(R.id.tv_resend).performClick();
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null);
        String sms = AppHost.server().lastCaptcha(phone);
        // a wrong code is refused and the field emptied
        Ui.type(code, R.id.et_verification_code, (sms.charAt(0) == '1' ? "2" : "1") + sms.substring(1));
        code.findViewById(R.id.tv_next).performClick();
        // The refused code is cleared from the field and the screen stays put.
        host.runUntil(a -> AppHost.text(code, R.id.et_verification_code).isEmpty());
        assertTrue(host.current() instanceof AppRegistCodeActivity);

        Ui.type(code, R.id.et_verification_code, sms);
        code.findViewById(R.id.tv_next).performClick();
        Activity setPwd = host.runUntil(a -> a instanceof AppRegistSetPwdActivity);

        Ui.type(setPwd, R.id.et_pwd_one, "abc12345");
        setPwd.findViewById(R.id.tv_submit).performClick();
        // Setting the password registers the account and leads straight on to creating a gesture
        // password.
        host.runUntil(a -> a instanceof CreateGesturePasswordActivity);

        PlatformState.User u = AppHost.user(phone);
        assertEquals(CryptoUtil.encryptDefault("abc12345"), u.passWord);
        assertEquals("SHILI2018", u.invitedBy);
        // The app is logged in as the new user, whose local user id matches the id on the server.
        assertEquals(String.valueOf(u.id), AppContext.getInstance().getUserId());
    }

    @Test
    public void aRefusedInvitationCodeIsNotPassedOnWhenTheDialogIsClosed() throws Exception {
        AppHost host = new AppHost(false);
        AppContext.getInstance().clearUserData();
        Activity regist = host.start(new Intent(host.app, AppRegistActivity.class));
        regist.findViewById(R.id.tv_invitationcode).performClick();
        View dialog = Ui.dialog().getWindow().getDecorView();
        Ui.type(dialog, R.id.et_exchange_ticket, "NOSUCH99");
        dialog.findViewById(R.id.tv_exchange_now).performClick();
        // The error line in the dialog marks the code as refused before the dialog is cancelled.
        host.runUntil(a -> dialog.findViewById(R.id.tv_exchange_error).getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.rl_cancle).performClick();

        Ui.type(regist, R.id.et_register_phone, "13700000004");
        ((CheckBox) regist.findViewById(R.id.cb_agreement)).setChecked(true);
        regist.findViewById(R.id.bt_regist).performClick();
        Activity figure = host.runUntil(a -> a instanceof FigureVerificationActivity);
        // Only an accepted code is passed on; after a refusal, the extra is an empty string.
        assertEquals("", figure.getIntent().getStringExtra("invitation_code"));
    }

    @Test
    public void registeredPhoneIsSentToLogin() throws Exception {
        String phone = "13700000002";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        AppContext.getInstance().clearUserData();
        Activity regist = host.start(new Intent(host.app, AppRegistActivity.class));
        Ui.type(regist, R.id.et_register_phone, phone);
        ((CheckBox) regist.findViewById(R.id.cb_agreement)).setChecked(true);
        regist.findViewById(R.id.bt_regist).performClick();
        host.runUntil(a -> Ui.dialogSays("该手机号已注册"));
        Ui.tapInDialog(R.id.bt_right);
        host.runUntil(a -> a instanceof LoginActivity);
        // host.screens lists the screens started, so no screen name beginning with the balloon
        // check's class shows that the check was never reached.
        for (String screen : host.screens) {
            assertTrue(screen, !screen.startsWith(FigureVerificationActivity.class.getName()));
        }
    }

    @Test
    public void realNameStepRecordsNameAndIdThenAsksForThePayPassword() throws Exception {
        String phone = "13700000003";
        AppHost host = new AppHost(false);
        host.logIn(phone, "abc12345");
        Activity auth = host.start(new Intent(host.app, AppRegistAuthActivity.class));
        // The real-name screen opens with a dialog, which is closed with its btn_me button before
        // typing.
        host.runUntil(a -> Ui.dialogSays(""));
        Ui.tapInDialog(R.id.btn_me);

        // a malformed ID number is refused here and nothing is sent
        Ui.type(auth, R.id.et_auth_name, "张三");
        // This 17-character number is refused on the device, and realName stays null on the
        // server.
        Ui.type(auth, R.id.et_auth_idcard, "11010519491231002");
        auth.findViewById(R.id.tv_auth).performClick();
        host.step();
        assertTrue(Ui.toastSays("请输入正确的身份证号"));
        assertNull(AppHost.user(phone).realName);

        // The same number with an X appended, 18 characters, is accepted and recorded as typed.
        Ui.type(auth, R.id.et_auth_idcard, "11010519491231002X");
        auth.findViewById(R.id.tv_auth).performClick();
        host.runUntil(a -> a instanceof SettingPayPwdActivity);
        assertEquals("张三", AppHost.user(phone).realName);
        assertEquals("11010519491231002X", AppHost.user(phone).idCard);
    }
}
