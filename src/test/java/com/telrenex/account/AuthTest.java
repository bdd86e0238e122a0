/*
 * Tests the identity screens reached from AccountInfoActivity, filling their forms as a user would
 * and checking both the toasts the app shows and the server-side user record that AppHost.user
 * returns. Each flow tries wrong input first, which must leave the record unchanged, then correct
 * input, which must update it. SMS codes are read back from the server with lastCaptcha after the
 * app asked for them, so no test depends on a fixed code.
 */
package com.telrenex.account;

import static com.telrenex.AppHost.text;
import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.AccountInfoActivity;
import com.telrenex.app.activity.EmailAuthActivity;
import com.telrenex.app.activity.EmailAuthActivity2;
import com.telrenex.app.activity.PhoneAuthActivity;
import com.telrenex.app.activity.PhoneAuthInfoActivity;
import com.telrenex.app.activity.RealNameAuthActivity;
import com.telrenex.app.activity.RealNameInfoActivity;
import com.telrenex.app.activity.RealNameSucceedActivity;
import com.telrenex.app.activity.SetNameAndCardActivity;
import com.telrenex.app.activity.UpdatePhoneNumberOneActivity;
import com.telrenex.app.activity.UpdatePhoneNumberTwoActivity;
import com.telrenex.stub.server.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Real name, phone, e-mail and the bank-reserved phone, as the personal-info screen leads to them. */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    @Test
    public void realNameIsAuthenticatedAndAWrongIdNumberIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000011", "secret123");
        PlatformState.User u = user("13710000011");

        Activity auth = host.start(new Intent(host.app, RealNameAuthActivity.class));
        ((EditText) auth.findViewById(R.id.et_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_idcard)).setText("110105198503123011");
        auth.findViewById(R.id.bt_submit).performClick();
        // Asserted right after the click with no turn run, so the refusal comes from the click
        // itself.
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // Nothing was saved.
        assertNull(u.realName);

        ((EditText) auth.findViewById(R.id.et_idcard)).setText("110105198503123010");
        auth.findViewById(R.id.bt_submit).performClick();
        // The success screen comes only after the server has answered.
        host.runUntil(a -> a instanceof RealNameSucceedActivity);
        assertEquals("张三", u.realName);
        assertEquals("110105198503123010", u.idCard);
    }

    @Test
    public void realNameInfoShowsTheMaskedIdNumber() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000012", "secret123");
        PlatformState.User u = user("13710000012");
        // Set before AccountInfoActivity starts, so its first fetch already sees a real-name user.
        synchronized (AppHost.server().getState()) {
            u.realName = "李四";
            u.idCard = "110105199007044027";
        }
        Activity info = host.start(new Intent(host.app, AccountInfoActivity.class));
        host.runUntil(a -> text(a, R.id.tv_real_name_auth).equals("已认证"));
        assertEquals("李四", text(info, R.id.tv_name));
        info.findViewById(R.id.rl_real_name_auth).performClick();
        Activity shown = host.runUntil(a -> a instanceof RealNameInfoActivity && text(a, R.id.tv_name_auth).length() > 0);
        assertEquals("李四", text(shown, R.id.tv_name_auth));
        // Only the first three and last four digits remain; the eleven in between are starred.
        assertEquals("110***********4027", text(shown, R.id.tv_idcard_auth));
    }

    @Test
    public void nameAndCardFormBindsTheCardOnceAWrongCardNumberIsCorrected() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000041", "secret123");
        PlatformState.User u = user("13710000041");
        Activity form = host.start(new Intent(host.app, SetNameAndCardActivity.class));
        // Lets the form's opening requests finish before the fields are filled.
        host.settle();
        ((EditText) form.findViewById(R.id.et_input_name)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_input_id)).setText("110105199001011232");
        EditText card = (EditText) form.findViewById(R.id.et_input_card_no);
        card.setText("622202");
        // Typing the card's first digits is enough for the app to fill in the bank name.
        host.runUntil(a -> text(a, R.id.et_select_bank).equals("中国工商银行"));
        // Differs from the accepted number below only in its last digit.
        card.setText("6222021234567890127");
        form.findViewById(R.id.bt_commit).performClick();
        host.runUntil(a -> "请输入正确的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
        // The name is kept although the card was refused.
        assertEquals("赵六", u.realName);

        card.setText("6222021234567890128");
        form.findViewById(R.id.bt_commit).performClick();
        // Waits until the latest dialog is showing with the success text.
        host.runUntil(a -> {
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_content) != null
                    && "您已绑卡成功".equals(((android.widget.TextView) d.findViewById(R.id.tv_content)).getText().toString());
        });
        // Its button ends the flow, which finishes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_me).performClick();
        host.runUntil(a -> form.isFinishing());
        // The bound card is the user's first.
        assertEquals("6222021234567890128", u.bankCards.get(0).get("cardNo").getAsString());
    }

    @Test
    public void phoneIsAuthenticatedBySmsAndAWrongCodeIsRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000013", "secret123");
        PlatformState.User u = user("13710000013");

        Activity auth = host.start(new Intent(host.app, PhoneAuthActivity.class));
        ((EditText) auth.findViewById(R.id.et_phone_number)).setText("13710000014");
        // The server records the code it sends, which lastCaptcha reads back.
        auth.findViewById(R.id.bt_get_identify_code).performClick();
        host.runUntil(a -> AppHost.server().lastCaptcha("13710000014") != null);
        String code = AppHost.server().lastCaptcha("13710000014");

        ((EditText) auth.findViewById(R.id.et_identify_code)).setText(code.equals("000000") ? "111111" : "000000");
        // The code typed above is chosen to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        auth.findViewById(R.id.bt_submit).performClick();
        host.runUntil(a -> "短信验证码输入错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the user's mobile as it was.
        assertEquals("13710000013", u.mobile);

        ((EditText) auth.findViewById(R.id.et_identify_code)).setText(code);
        auth.findViewById(R.id.bt_submit).performClick();
        Activity done = host.runUntil(a -> a instanceof PhoneAuthInfoActivity
                && text(a, R.id.tv_phone_namber_auth).length() > 0);
        // The account's mobile is now the new number, shown masked on the info screen.
        assertEquals("13710000014", u.mobile);
        assertEquals("137****0014", text(done, R.id.tv_phone_namber_auth));
    }

    @Test
    public void emailIsBoundOnceAndTakenEmailsAreRefused() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000015", "secret123");
        PlatformState.User u = user("13710000015");

        Activity info = host.start(new Intent(host.app, AccountInfoActivity.class));
        // A user with no e-mail shows it as not bound, and the row leads to the binding form.
        host.runUntil(a -> text(a, R.id.tv_email_auth).equals("未绑定"));
        info.findViewById(R.id.rl_email_auth).performClick();
        Activity set = host.runUntil(a -> a instanceof EmailAuthActivity2);
        ((EditText) set.findViewById(R.id.et_name)).setText("wang@mail.example");
        set.findViewById(R.id.bt_submit).performClick();
        // The form finishes itself after a successful bind.
        host.runUntil(a -> a.isFinishing());
        assertEquals("wang@mail.example", u.email);

        info = host.start(new Intent(host.app, AccountInfoActivity.class));
        host.runUntil(a -> text(a, R.id.tv_email_auth).equals("wang@mail.example"));
        info.findViewById(R.id.rl_email_auth).performClick();
        // Once an e-mail is bound, the same row opens the screen that shows the address instead of
        // the form.
        host.runUntil(a -> a instanceof EmailAuthActivity && text(a, R.id.tv_email_auth).equals("wang@mail.example"));

        // A second user on the same host; logIn clears the first session.
        host.logIn("13710000016", "secret123");
        set = host.start(new Intent(host.app, EmailAuthActivity2.class));
        ((EditText) set.findViewById(R.id.et_name)).setText("wang@mail.example");
        set.findViewById(R.id.bt_submit).performClick();
        // The address already taken by the first user is refused.
        host.runUntil(a -> "邮箱已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(user("13710000016").email);
    }

    @Test
    public void bankReservedPhoneIsChangedInTwoSmsSteps() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000017", "secret123");
        PlatformState.User u = user("13710000017");
        JsonObject card = new JsonObject();
        card.addProperty("cardNo", "6222020000000000017");
        card.addProperty("bankName", "示例银行");
        card.addProperty("mobile", "13710000018");
        synchronized (AppHost.server().getState()) {
            // Added under the state lock; the card's mobile is what the info screen shows masked.
            u.bankCards.add(card);
        }

        Activity info = host.start(new Intent(host.app, AccountInfoActivity.class));
        host.runUntil(a -> text(a, R.id.tv_bank_phone).equals("137****0018"));
        info.findViewById(R.id.tv_bank_phone).performClick();
        Activity one = host.runUntil(a -> a instanceof UpdatePhoneNumberOneActivity);
        // The first step sends a code to the current reserved phone.
        one.findViewById(R.id.get_verify_code).performClick();
        host.runUntil(a -> AppHost.server().lastCaptcha("13710000018") != null);
        ((EditText) one.findViewById(R.id.et_verify_code)).setText(AppHost.server().lastCaptcha("13710000018"));
        one.findViewById(R.id.ok).performClick();

        Activity two = host.runUntil(a -> a instanceof UpdatePhoneNumberTwoActivity);
        ((EditText) two.findViewById(R.id.et_auth_name)).setText("13710000018");
        ((EditText) two.findViewById(R.id.et_verify_code)).setText("123456");
        // A number equal to the current reserved one is refused at once; the toast is read
        // straight after the click with no turn run.
        two.findViewById(R.id.ok).performClick();
        assertEquals("新手机号与原手机号不能相同", ShadowToast.getTextOfLatestToast());

        ((EditText) two.findViewById(R.id.et_auth_name)).setText("13710000019");
        // Asks for a code for the new number.
        two.findViewById(R.id.get_verify_code).performClick();
        host.runUntil(a -> AppHost.server().lastCaptcha("13710000019") != null);
        ((EditText) two.findViewById(R.id.et_verify_code)).setText(AppHost.server().lastCaptcha("13710000019"));
        two.findViewById(R.id.ok).performClick();
        // The second step finishes its activity on success.
        host.runUntil(a -> a.isFinishing());
        assertEquals("修改银行预留手机号成功", ShadowToast.getTextOfLatestToast());
        // Reads the card object added above, which now holds the new number.
        assertEquals("13710000019", card.get("mobile").getAsString());
    }
}
