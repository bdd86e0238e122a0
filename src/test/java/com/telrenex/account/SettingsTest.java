/*
 * Checks the settings hub against the stub server. It covers the masked account name and profile
 * prompts, logging out through a confirm dialog, and adding and then editing an emergency contact.
 * It also covers the card entry for a user without a card and the risk assessment entry before and
 * after a level exists. Each test logs in its own phone number and, where it needs a particular
 * state, writes the user's fields under a lock on the server state before opening screens.
 * Outcomes are checked in the server's user record as well as on screen, so a request that did not
 * go through shows up as unchanged data.
 */
package com.telrenex.account;

import static com.telrenex.AppHost.text;
import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.mobile.base.util.CryptoUtil;
import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.LinkmanAddActivity;
import com.telrenex.app.activity.LinkmanUrgencyActivity;
import com.telrenex.app.activity.SettingActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.app.base.AppContext;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.reactive.activity.UserRiskEvaluationActivity;
import com.telrenex.stub.server.PlatformState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings hub, its emergency contacts and the risk assessment. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsShowTheProfileAndLogOut() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000031", "secret123");
        Activity settings = host.start(new Intent(host.app, SettingActivity.class));
        // The masked account name appearing marks the point where the profile answer has filled
        // the screen, so the prompts below are read after it.
        host.runUntil(a -> text(a, R.id.tv_account_name).equals("137****0031"));
        assertEquals("未实名认证", text(settings, R.id.tv_prompt));
        // The nickname prompt starts with a space, and the exact string including that space is
        // asserted.
        assertEquals(" 昵称未设置", text(settings, R.id.tv_nickname));

        // The exit button asks first; the dialog's right button confirms, after which AppContext
        // reports no logged-in user.
        settings.findViewById(R.id.btn_exit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.bt_right).performClick();
        assertFalse(AppContext.getInstance().isLoggedIn());
    }

    @Test
    public void emergencyContactIsAddedThenChangedWithTheTradePassword() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000032", "secret123");
        PlatformState.User u = user("13710000032");
        synchronized (AppHost.server().getState()) {
            // The trade password is set here because editing a contact later has to be confirmed
            // with it.
            u.payPassword = CryptoUtil.encryptDefault("246810");
        }
        Activity settings = host.start(new Intent(host.app, SettingActivity.class));
        host.runUntil(a -> text(a, R.id.tv_account_name).length() > 0);
        // One more step after the name appears lets the screen finish its startup work before the
        // contacts row is tapped.
        host.step();
        settings.findViewById(R.id.rl_contacts_setting).performClick();
        Activity add = host.runUntil(a -> a instanceof LinkmanAddActivity);
        ((EditText) add.findViewById(R.id.et_name)).setText("王五");
        ((EditText) add.findViewById(R.id.et_relation)).setText("父亲");
        ((EditText) add.findViewById(R.id.et_phone)).setText("12345");
        // A five-digit number is refused on the screen with a toast, before anything is sent.
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText("13710000033");
        add.findViewById(R.id.bt_submit).performClick();
        host.runUntil(a -> a.isFinishing());
        // Exactly one contact is stored, and its mobilePhone is the number typed on the second
        // try.
        assertEquals(1, u.contacts.size());
        assertEquals("13710000033", u.contacts.get(0).get("mobilePhone").getAsString());

        settings = host.start(new Intent(host.app, SettingActivity.class));
        // With one contact saved the row reads as set, and it now leads to the contact list
        // instead of the add screen.
        host.runUntil(a -> text(a, R.id.tv_is_setting_contact).equals("已设置"));
        settings.findViewById(R.id.rl_contacts_setting).performClick();
        Activity list = host.runUntil(a -> a instanceof LinkmanUrgencyActivity
                && ((ListView) a.findViewById(R.id.lv_linkman_list)).getAdapter().getCount() == 1);
        ListView lv = (ListView) list.findViewById(R.id.lv_linkman_list);
        // Clicking the list's only row opens the add screen again, filled in with that contact for
        // editing.
        lv.performItemClick(null, 0, 0);
        Activity edit = host.runUntil(a -> a instanceof LinkmanAddActivity);
        assertEquals("王五", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13710000034");
        ((EditText) edit.findViewById(R.id.et_deal_passward)).setText("111111");
        edit.findViewById(R.id.bt_submit).performClick();
        // A wrong trade password is rejected with a toast, and the stored contact keeps its old
        // number.
        host.runUntil(a -> "交易密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13710000033", u.contacts.get(0).get("mobilePhone").getAsString());

        ((EditText) edit.findViewById(R.id.et_deal_passward)).setText("246810");
        edit.findViewById(R.id.bt_submit).performClick();
        host.runUntil(a -> a.isFinishing());
        // The edit replaces the contact in place: there is still one entry, now with the new
        // number.
        assertEquals(1, u.contacts.size());
        assertEquals("13710000034", u.contacts.get(0).get("mobilePhone").getAsString());
    }

    @Test
    public void theGoldCardOpensItsAgreementForAUserWithoutOne() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000036", "secret123");
        Activity settings = host.start(new Intent(host.app, SettingActivity.class));
        // The assessment row becoming visible is used as the sign that settings has loaded before
        // the card row is tapped.
        host.runUntil(a -> a.findViewById(R.id.rl_assessment).getVisibility() == android.view.View.VISIBLE);
        // For a user with no vip value set, the card row opens the card agreement page rather than
        // the card screen.
        settings.findViewById(R.id.rl_jinyun).performClick();
        Activity page = host.runUntil(a -> a instanceof WebViewActivity);
        assertEquals("https://h5.platform.example/jinyun/agreement.html",
                ((WebViewData) page.getIntent().getSerializableExtra("data")).url);
    }

    @Test
    public void riskAssessmentStartsOnTheWebAndShowsTheLevelOnceTaken() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13710000035", "secret123");
        PlatformState.User u = user("13710000035");
        Activity settings = host.start(new Intent(host.app, SettingActivity.class));
        host.runUntil(a -> text(a, R.id.tv_assessment).equals("开始评测"));
        settings.findViewById(R.id.rl_assessment).performClick();
        // The survey is started by the settings activity itself, so its intent is read from that
        // activity's started intents instead of waiting for the web screen.
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.platform.example/risk/survey.html",
                ((WebViewData) web.getExtras().getSerializable("data")).url);

        // the questionnaire on the web page stored the level
        synchronized (AppHost.server().getState()) {
            u.riskLevel = "稳健型";
        }
        // A new settings screen reads the level through a fresh request. With a level set, the row
        // opens the native evaluation screen instead of the web survey.
        settings = host.start(new Intent(host.app, SettingActivity.class));
        host.runUntil(a -> text(a, R.id.tv_assessment).equals("稳健型"));
        settings.findViewById(R.id.rl_assessment).performClick();
        Activity eval = host.runUntil(a -> a instanceof UserRiskEvaluationActivity && text(a, R.id.tv_risk).length() > 0);
        assertEquals("稳健型", text(eval, R.id.tv_risk));
        // The evaluation screen shows the level, an expiry line and a button to take the
        // assessment again.
        assertTrue(text(eval, R.id.daoqi).startsWith("评估有效期截止到："));
        assertEquals("重新评估", text(eval, R.id.bt_sure));
    }
}
