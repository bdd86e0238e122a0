/*
 * Drives the deposit-account screens against the in-process server to check four flows: binding a
 * card (a wrong SMS code is refused first), unbinding it, showing the platform card, and opening
 * the account with a card and a chosen bank. It also checks a withdrawal that is refused above the
 * balance and then handed to the bank's web page. Each test builds a fresh AppHost, prepares a
 * user through FundTest.readyUser, and sometimes edits that user's server state directly. It then
 * drives real activities and polls with runUntil until the server or the views reach the expected
 * state. Assertions read both the screens and the server state, the latter through deposit().
 */
package com.telrenex.money;

import static com.telrenex.money.FundTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.app.activity.MaintainBankCardActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.deposit.activity.DepositAppRegistAuthActivity;
import com.telrenex.deposit.activity.DepositOpenUpActivity;
import com.telrenex.deposit.activity.DepositWebSetPasswordActivity;
import com.telrenex.deposit.activity.DepositWithdrawManageActivity;
import com.telrenex.deposit.activity.DepositWithdrawWebkitActivity;
import com.telrenex.deposit.activity.JxBankcardManageActivity;
import com.telrenex.deposit.activity.JxBoundCardActivity;
import com.telrenex.stub.server.DepositRoutes;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The deposit account (江西银行): binding its card, unbinding it in card management, withdrawing to the bank page. */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {

    /**
     * The loading indicator is cleared through a static call, so a test that ends while it is up
     * would otherwise leave it showing into the next test.
     */
    @After
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    /**
     * Looked up fresh on every call so each assertion reads the server's current deposit data
     * rather than a copy taken earlier in the test.
     */
    private static DepositRoutes deposit() {
        return DepositRoutes.of(AppHost.server().getState());
    }

    /** Runs until a dialog whose text view (id) says the words shows, then clicks its button (id). */
    private static void answerDialog(AppHost host, int textId, String words, int buttonId) throws Exception {
        // Polls until the expected dialog is up, because the click that opens it may first need a
        // server round trip.
        host.runUntil(a -> {
            // The latest dialog can be a different one that lacks textId, hence the null check
            // before the cast and the text match.
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(textId) != null
                    && ((TextView) d.findViewById(textId)).getText().toString().contains(words);
        });
        // Fetches the latest dialog again here; the predicate above has already proved it is the
        // one carrying the words.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }

    /** Types the card (its first six digits first, which name its bank) and the reserved phone, and asks for the SMS code: the code sent. */
    private static String enterCard(AppHost host, Activity screen, String phone) throws Exception {
        // The same view ids exist on both the bind screen and the open-account screen, so this
        // helper serves both.
        EditText card = (EditText) screen.findViewById(R.id.et_bank_card);
        // Only the six-digit prefix goes in first, and the wait below holds until the screen has
        // filled in the bank name. Typing the full number at once would race that lookup.
        card.setText(FundTest.CARD.substring(0, 6));
        host.runUntil(a -> text(screen, R.id.tv_bank).equals("中国工商银行"));
        // The full number replaces the prefix only after the bank is known.
        card.setText(FundTest.CARD);
        ((EditText) screen.findViewById(R.id.et_bank_phone)).setText(phone);
        screen.findViewById(R.id.get_verify_code).performClick();
        // The server records each captcha it sends per phone, so polling it both waits for the
        // request and yields the code without reading any SMS.
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null);
        return AppHost.server().lastCaptcha(phone);
    }

    @Test
    public void cardManagementBindsADepositCardAfterRefusingAWrongSmsCode() throws Exception {
        // The false argument is passed to every AppHost in these tests; each test starts from its
        // own host and user.
        AppHost host = new AppHost(false);
        String phone = "13850000001";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102199001051234");

        Activity manage = host.start(new Intent(host.app, JxBankcardManageActivity.class));
        // Binding is offered only after the card list has loaded and shows no deposit card.
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("去绑定"));
        assertEquals("+尚未添加银行卡", text(manage, R.id.no_jx_boundcard));
        manage.findViewById(R.id.tv_jx_bankcard_change).performClick();
        // runUntil returns the first activity that matches, here the bind screen opened by the
        // click.
        Activity bind = host.runUntil(a -> a instanceof JxBoundCardActivity);

        String code = enterCard(host, bind, phone);

        // a wrong code is refused and cleared; nothing is bound
        EditText codeField = (EditText) bind.findViewById(R.id.et_verify_code);
        // Builds a code that surely differs by bumping only the first digit, wrapping 9 to 0. For
        // example "482913" becomes "582913" and "913204" becomes "013204".
        codeField.setText((code.charAt(0) == '9' ? "0" : String.valueOf((char) (code.charAt(0) + 1))) + code.substring(1));
        bind.findViewById(R.id.tv_auth).performClick();
        // The refusal arrives as a toast after the server answers, so the test waits for its exact
        // text.
        host.runUntil(a -> "短信验证码输入错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        // The screen empties the code field after a refusal.
        assertEquals("", codeField.getText().toString());
        // The failed attempt must leave no card on the server for this user.
        assertNull(deposit().cardOf(u.id));

        // The same captcha is still accepted after one wrong try.
        codeField.setText(code);
        bind.findViewById(R.id.tv_auth).performClick();
        // The bind screen finishes itself on success, which marks the bind as done.
        host.runUntil(a -> bind.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        JsonObject bound = deposit().cardOf(u.id);
        assertNotNull(bound);
        assertEquals(FundTest.CARD, bound.get("cardNo").getAsString());
        // The bank code stored is the one for the bank detected from the card prefix.
        assertEquals("ICBC", bound.get("bankCode").getAsString());
        assertEquals(phone, bound.get("obligatePhoneNo").getAsString());

        // back on card management the deposit card shows, ready to unbind
        Activity again = host.start(new Intent(host.app, JxBankcardManageActivity.class));
        // With a deposit card bound, the button offers unbinding instead of binding.
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("解绑"));
        // the card's colour comes (none: grey), so the page opens without the network toast
        assertNotEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The bank name and the masked number come from the bound card; only the last four digits
        // stay visible.
        assertEquals("中国工商银行", text(again, R.id.textView22));
        assertEquals("**** **** **** 0128", text(again, R.id.tv_jx_bankcard_number));
    }

    @Test
    public void cardManagementUnbindsTheDepositCard() throws Exception {
        // Unlike the first test, the card is bound straight on the server, so the screen opens
        // already showing it.
        AppHost host = new AppHost(false);
        String phone = "13850000002";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102199001061234");
        deposit().bindCard(u.id, FundTest.CARD, phone);

        Activity manage = host.start(new Intent(host.app, JxBankcardManageActivity.class));
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("解绑"));
        manage.findViewById(R.id.tv_jx_bankcard_change).performClick();
        // Two dialogs follow in turn: a confirmation with a right-hand button, then a result
        // notice with its own button.
        answerDialog(host, R.id.tv_info, "确定解绑吗？", R.id.bt_right);
        answerDialog(host, R.id.tv_content, "解绑成功", R.id.btn_me);
        // The server drops the card before the list is asked again.
        assertNull(deposit().cardOf(u.id));
        // the list is asked again and offers binding
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("去绑定"));
        assertEquals("+尚未添加银行卡", text(manage, R.id.no_jx_boundcard));
    }

    @Test
    public void cardManagementShowsThePlatformCardAndItsChangeOpensItForEditing() throws Exception {
        AppHost host = new AppHost(false);
        PlatformState.User u = FundTest.readyUser(host, "13850000004", "360102199001081234");
        // Adds a platform card for the user through BankCardTest, so the old-platform section has
        // a card to show.
        BankCardTest.addCardWithoutPlace(u);
        // an account of the old platform: both cards are shown
        synchronized (AppHost.server().getState()) {
            u.userType = 0;
        }

        Activity manage = host.start(new Intent(host.app, JxBankcardManageActivity.class));
        host.runUntil(a -> text(a, R.id.tv_jx_bankcard_change).equals("去绑定"));
        assertNotEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The platform card is masked the same way as the deposit card, in its own view.
        assertEquals("**** **** **** 0128", text(manage, R.id.tv_bankcard_number));
        // the card's bar is recoloured: no colour from the platform gives grey
        assertEquals(0xffd3d3d3, ((GradientDrawable) manage.findViewById(R.id.tv_bottom).getBackground()).getColor().getDefaultColor());
        // the card is modifiable: 更换 opens it for editing
        manage.findViewById(R.id.tv_bankcard_change).performClick();
        Activity edit = host.runUntil(a -> a instanceof MaintainBankCardActivity);
        // The edit screen may group the digits with spaces, so spaces are removed before
        // comparing.
        assertEquals(FundTest.CARD, ((EditText) edit.findViewById(R.id.bank_card_info_et)).getText().toString().replace(" ", ""));
    }

    @Test
    public void openingTheDepositAccountBindsItsCardAndGoesOnToTheTradePasswordPage() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13850000005";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102199001141237");
        // Clears the name, ID and deposit flags so the user looks like someone who has not yet
        // opened an account and must authenticate first.
        synchronized (AppHost.server().getState()) {
            u.realName = null;
            u.idCard = null;
            u.depositOpened = false;
            u.depositTransPwd = false;
        }
        Activity auth = host.start(new Intent(host.app, DepositAppRegistAuthActivity.class));
        ((EditText) auth.findViewById(R.id.et_auth_name)).setText("李四");
        ((EditText) auth.findViewById(R.id.et_auth_idcard)).setText("360102199001141237");
        // Submitting the name and ID number leads on to the open-account form.
        auth.findViewById(R.id.tv_auth).performClick();
        Activity open = host.runUntil(a -> a instanceof DepositOpenUpActivity);
        // 开户银行 lists the banks; a tapped one fills the form's bank
        open.findViewById(R.id.layout_bank).performClick();
        // Waits until the bank list has loaded and shows its two rows.
        Activity banks = host.runUntil(a -> a instanceof com.telrenex.deposit.activity.OpenAccountBankListActivity
                && ((android.widget.ListView) a.findViewById(R.id.lv_contact)).getChildCount() == 2);
        android.widget.ListView list = (android.widget.ListView) banks.findViewById(R.id.lv_contact);
        // Taps the second row (position 1), whose bank the form must then show.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(banks.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the bank
        // list's result code and intent are fed to the form by hand.
        shadowOf(open).receiveResult(banks.getIntent(), shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(open, R.id.tv_bank));
        ((EditText) open.findViewById(R.id.et_verify_code)).setText(enterCard(host, open, phone));
        ((android.widget.CheckBox) open.findViewById(R.id.check_ready_agreement)).setChecked(true);
        // The agreement box must be ticked before submitting; submitting opens the account, binds
        // the card and moves on.
        open.findViewById(R.id.tv_auth).performClick();

        Activity pwd = host.runUntil(a -> a instanceof DepositWebSetPasswordActivity);
        String params = pwd.getIntent().getStringExtra("params");
        // The password page gets its form as a params string, which must ask for setPassword and
        // carry the ID number just entered.
        assertTrue(params, params.contains("ACQRES=setPassword") && params.contains("IDNO=360102199001141237"));
        synchronized (AppHost.server().getState()) {
            // Opening the account on the server also stored the name typed on the auth screen.
            assertTrue(u.depositOpened);
            assertEquals("李四", u.realName);
        }
        JsonObject bound = deposit().cardOf(u.id);
        assertEquals(FundTest.CARD, bound.get("cardNo").getAsString());
        assertEquals(phone, bound.get("obligatePhoneNo").getAsString());
    }

    @Test
    public void withdrawRefusesMoreThanTheBalanceThenHandsTheOrderToTheBankPage() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13850000003";
        PlatformState.User u = FundTest.readyUser(host, phone, "360102199001071234");
        // The card is bound on the server and a 300.0 deposit recharge is added, which gives an
        // available balance of 300.00.
        deposit().bindCard(u.id, FundTest.CARD, phone);
        JsonObject paid = new JsonObject();
        paid.addProperty("amount", 300.0);
        paid.addProperty("deposit", true);
        synchronized (AppHost.server().getState()) {
            u.recharges.add(paid);
        }

        Activity manage = host.start(new Intent(host.app, DepositWithdrawManageActivity.class));
        // The balance is shown to two decimals with the 元 suffix once loaded.
        host.runUntil(a -> text(a, R.id.tv_deposit_surplus_money).equals("300.00元"));
        assertEquals("中国工商银行 (0128)", text(manage, R.id.tv_bank_name));

        EditText amount = (EditText) manage.findViewById(R.id.et_withdraw_deposit_amount);
        amount.setText("500");
        manage.findViewById(R.id.submit_btn).performClick();
        // 500 is above the 300 balance, and the toast appears at once with no server round trip.
        // No withdraw order is created.
        assertEquals("提现金额不能大于可用余额", ShadowToast.getTextOfLatestToast());
        assertTrue(deposit().withdrawOrdersOf(u.id).isEmpty());

        amount.setText("100");
        manage.findViewById(R.id.submit_btn).performClick();
        // 100 is within the balance, so an order is created and the bank's web page opens.
        Activity web = host.runUntil(a -> a instanceof DepositWithdrawWebkitActivity);
        // The fee shown on the manage screen for a 100 withdrawal is 1.00.
        assertEquals("1.00元", text(manage, R.id.tv_poundage_quantity));
        String params = web.getIntent().getStringExtra("params");
        // The amount goes to the bank page with two decimals, together with the bound card's
        // number.
        assertTrue(params, params.contains("AMOUNT=100.00"));
        assertTrue(params, params.contains("CARDNBR=" + FundTest.CARD));
        List<JsonObject> orders = deposit().withdrawOrdersOf(u.id);
        assertEquals(1, orders.size());
        assertEquals(100.0, orders.get(0).get("amount").getAsDouble(), 0.001);
        // The order number sent to the bank matches the order the server just recorded.
        assertTrue(params, params.contains("ORDERNO=" + orders.get(0).get("orderNo").getAsString()));

        // the bank takes the order and returns to the app's callback on the platform
        String back = "https://api.platform.example/jiangXiBank/withdraw/callBack";
        // The return URL is form-encoded in params with UTF-8.
        assertTrue(params, params.contains("RETURL=" + java.net.URLEncoder.encode(back, "UTF-8")));
        synchronized (AppHost.server().getState()) {
            // No withdrawal is recorded yet; only the bank's callback completes it.
            assertTrue(u.withdrawals.isEmpty());
        }
        // Simulates the bank reporting the order done, so the server records the withdrawal before
        // the web page sees the return URL.
        bankReturns("jiangXiBank/withdraw/callBack", orders.get(0).get("orderNo").getAsString());
        WebView webView = (WebView) web.findViewById(R.id.action_webkit);
        // Calling the web view client directly stands in for the page navigating to the callback,
        // which the screen intercepts by finishing.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back);
        assertTrue(web.isFinishing());
        // The web page's result is passed back by hand, as above, and it switches the manage
        // screen's pager to its second page.
        shadowOf(manage).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertEquals(1, ((android.support.v4.view.ViewPager) manage.findViewById(R.id.vp_container)).getCurrentItem());

        // opened again, the balance is lower and the records tab lists it with its count and fee
        Activity again = host.start(new Intent(host.app, DepositWithdrawManageActivity.class));
        // A new manage screen reloads from the server: one withdrawal, and the balance down from
        // 300.00 to 200.00.
        host.runUntil(a -> text(a, R.id.tv_withdraw_num).equals("1笔") && text(a, R.id.tv_deposit_surplus_money).equals("200.00元"));
        assertEquals("￥1.0元", text(again, R.id.tv_commission_num));
        // Collects the text of the whole withdraw log so one row's bank, last four digits, amount
        // and status can be checked together.
        String row = AppHost.texts(again.findViewById(R.id.lv_withdraw_log));
        assertTrue(row, row.contains("中国工商银行0128") && row.contains("￥100.00") && row.contains("成功"));
    }

    /** What the bank does when it is done with an order: it calls the platform's return path (the stand-in here) with the order number. */
    static void bankReturns(String path, String orderNo) throws Exception {
        // The URL is the server's base plus path plus the order number as ORDERNO; opening the
        // connection alone sends nothing yet.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                AppHost.server().baseUrl() + path + "?ORDERNO=" + orderNo).openConnection();
        // Reading the response code sends the request; 200 shows the server accepted the callback.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
