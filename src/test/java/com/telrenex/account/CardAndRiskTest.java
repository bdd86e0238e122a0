/*
 * Drives the app under Robolectric against the stub platform server and checks two flows. A user
 * who is ready to invest but has taken no risk assessment gets a prompt instead of an investment.
 * A VIP user's card number and rights page can be reached from settings. Each test builds its own
 * AppHost and logs in a different phone number, so users in the shared server state stay apart. It
 * then changes that user's fields under the state's lock before driving any screen. The dialog and
 * text helpers are polled inside host.runUntil until the app shows what is expected.
 */
package com.telrenex.account;

import static com.telrenex.AppHost.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.mobile.base.util.CryptoUtil;
import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.invest.BidDetailTest;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.InvestActivity;
import com.telrenex.app.activity.JinyunCardManagerActivity;
import com.telrenex.app.activity.JinyunkaMyRightActivity;
import com.telrenex.app.activity.SettingActivity;
import com.telrenex.app.activity.WebViewActivity;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The risk-survey prompt before investing, and the 金云卡 management with its "my rights" page. */
@RunWith(RobolectricTestRunner.class)
public class CardAndRiskTest {

    /**
     * Runs after every test so that a loading indicator still up when one test ends does not reach
     * the next.
     */
    @After
    public void dismissLoading() {
        com.telrenex.app.base.ToastUtils.dismissLoading();
    }

    /** Real name, deposit account, trade password and 5000 yuan; no risk test taken. */
    static void readyToInvest(PlatformState.User u) {
        // User fields are written inside a lock on the server state object, the same object every
        // test here synchronises on before changing a user.
        synchronized (AppHost.server().getState()) {
            u.realName = "王风险";
            u.idCard = "360102199001031234";
            u.depositOpened = true;
            u.depositTransPwd = true;
            // The trade password is stored in the form CryptoUtil.encryptDefault produces, not as
            // typed, which is the form the state's payPassword holds.
            u.payPassword = CryptoUtil.encryptDefault("123456");
            // One recharge record of 5000 gives the balance that covers the 1000 invested below.
            JsonObject recharge = new JsonObject();
            recharge.addProperty("amount", 5000);
            u.recharges.add(recharge);
        }
    }

    /**
     * Returns the most recent dialog only while it is still showing, so a dismissed dialog reads
     * as null, the same as when no dialog was ever created.
     */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the given string
     * exactly; buttons match too because they are TextViews. Returns null when nothing matches,
     * which lets runUntil conditions poll it safely.
     */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void investingWithoutARiskTestAsksForItAndOpensTheSurvey() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13860000001", "secret123");
        readyToInvest(user("13860000001"));
        // Opens bid 3002 through the invest tests' helper and types 1000, an amount the 5000
        // recharged covers.
        BidDetailActivity detail = BidDetailTest.openBid(host, 3002, "CG3002");
        ((EditText) detail.findViewById(R.id.curValue2_tv)).setText("1000");
        detail.findViewById(R.id.bt_invest).performClick();
        // Waits for a showing dialog that holds the start button, not just any dialog, so another
        // dialog shown first cannot satisfy the wait.
        host.runUntil(a -> dialog() != null && find(dialog().getWindow().getDecorView(), "开始评测") != null);
        assertTrue(find(dialog().getWindow().getDecorView(), "您尚未进行风险测评，请先完成风险测评") != null);

        find(dialog().getWindow().getDecorView(), "开始评测").performClick();
        // Following the prompt starts the survey web screen, and the bid screen is left unfinished
        // underneath it.
        Activity web = host.runUntil(a -> a instanceof WebViewActivity);
        WebViewData data = (WebViewData) web.getIntent().getSerializableExtra("data");
        assertEquals("https://h5.platform.example/risk/survey.html", data.url);
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void cancellingTheRiskPromptKeepsTheBidAndOpensNoInvestment() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13860000002", "secret123");
        readyToInvest(user("13860000002"));
        BidDetailActivity detail = BidDetailTest.openBid(host, 3002, "CG3002");
        ((EditText) detail.findViewById(R.id.curValue2_tv)).setText("1000");
        detail.findViewById(R.id.bt_invest).performClick();
        host.runUntil(a -> dialog() != null && find(dialog().getWindow().getDecorView(), "取消") != null);
        find(dialog().getWindow().getDecorView(), "取消").performClick();
        // Ten steps give any delayed navigation time to happen before the test asserts that none
        // did.
        for (int i = 0; i < 10; i++) {
            host.step();
        }
        assertTrue(host.current() == detail);
        assertTrue(!(host.current() instanceof InvestActivity));
        assertTrue(dialog() == null);
    }

    @Test
    public void aVipUsersCardShowsInSettingsAndItsRightsPageOpens() throws Exception {
        AppHost host = new AppHost(false);
        host.logIn("13860000003", "secret123");
        PlatformState.User u = user("13860000003");
        synchronized (AppHost.server().getState()) {
            // Sets the vip field to "2", the value this test gives a user who has a card to show.
            u.vip = "2";
        }
        Activity settings = host.start(new Intent(host.app, SettingActivity.class));
        settings.findViewById(R.id.rl_jinyun).performClick();
        Activity card = host.runUntil(a -> a instanceof JinyunCardManagerActivity
                && ((TextView) a.findViewById(R.id.tv_jinyun_card_num)).getText().length() > 0);
        // The expected number is 6288 followed by the user id zero-padded to 15 digits, 19 digits
        // in all, shown in groups of 4, 4, 4, 4 and 3. For example, id 42 gives
        // 6288000000000000042, displayed as 6288 0000 0000 0000 042.
        String number = String.format("6288%015d", u.id);
        assertEquals(number.substring(0, 4) + " " + number.substring(4, 8) + " " + number.substring(8, 12)
                + " " + number.substring(12, 16) + " " + number.substring(16),
                ((TextView) card.findViewById(R.id.tv_jinyun_card_num)).getText().toString());

        // The info button becomes visible only after the card number has loaded, so the click
        // waits for it rather than tapping a hidden view.
        host.runUntil(a -> a.findViewById(R.id.btn_jinyun_info).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.btn_jinyun_info).performClick();
        JinyunkaMyRightActivity right = (JinyunkaMyRightActivity) host.runUntil(a -> a instanceof JinyunkaMyRightActivity);
        // The rights page loads its address into its own webView field instead of starting a
        // WebViewActivity, so the URL is read from Robolectric's WebView shadow.
        assertEquals("https://h5.platform.example/jinyun/my-right.html", shadowOf(right.webView).getLastLoadedUrl());
    }
}
