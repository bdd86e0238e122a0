/*
 * Exercises the deposit account's money flows against the stub platform. It covers recharging with
 * an SMS code or, with the switch off, through the bank's recharge page; investing through the
 * bank's page, whose callback keeps the order; investing a signed debt bid directly; and signing
 * the debt-transfer agreement from a bid. depositUser and depositRecharge prepare the platform
 * state without any screens, and the tests drive the screens as a user would. The bank's part is
 * played by posting its callbacks to the local platform with bankPost or DepositTest.bankReturns,
 * and by handing the web page its return address. Each test then reads the user's deposit-flagged
 * recharges or investments through depositEntries.
 */
package com.telrenex.money;

import static com.telrenex.money.FundTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telrenex.AppHost;
import com.telrenex.R;
import com.telrenex.invest.BidDetailTest;
import com.telrenex.app.activity.BidDetailActivity;
import com.telrenex.app.activity.DebtCessionSingingProtocolWebkitActivity;
import com.telrenex.app.activity.TransactionManagementActivity;
import com.telrenex.app.base.ToastUtils;
import com.telrenex.consume.beans.bean.WebViewData;
import com.telrenex.deposit.activity.DepositRechargeManageActivity;
import com.telrenex.deposit.activity.DepositRechargeWebkitActivity;
import com.telrenex.deposit.activity.DepositWebInvestActivity;
import com.telrenex.deposit.activity.InvestDepositActivity;
import com.telrenex.stub.server.DepositRoutes;
import com.telrenex.stub.server.PlatformState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Money into the deposit account (江西银行): recharging it with the bank card's SMS code, investing from it through the bank page (kept on the bank's callback), and the debt-transfer signing a transferred-debt bid asks for. */
@RunWith(RobolectricTestRunner.class)
public class DepositMoneyTest {

    @After
    public void dismissLoading() {
        ToastUtils.dismissLoading();
    }

    /** A user with the deposit account open, its card (ICBC) bound and the platform card that names the card's bank. */
    private static PlatformState.User depositUser(AppHost host, String phone, String idCard) throws Exception {
        PlatformState.User u = FundTest.readyUser(host, phone, idCard);
        // Binds the card to the deposit account on the platform; the recharge screen waits for
        // this card's bank and tail digits.
        DepositRoutes.of(AppHost.server().getState()).bindCard(u.id, FundTest.CARD, phone);
        // Also gives the user the platform card record that names the card's bank.
        RechargeWithdrawTest.giveCard(u);
        synchronized (AppHost.server().getState()) {
            u.riskLevel = "1";
        }
        return u;
    }

    private static void depositRecharge(PlatformState.User u, double amount) {
        JsonObject paid = new JsonObject();
        paid.addProperty("amount", amount);
        // depositEntries goes by the deposit flag, and in these tests so does the deposit balance:
        // a 5000 entry shows as an available 5000.00.
        paid.addProperty("deposit", true);
        synchronized (AppHost.server().getState()) {
            u.recharges.add(paid);
        }
    }

    private static List<JsonObject> depositEntries(List<JsonObject> entries) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (AppHost.server().getState()) {
            for (JsonObject e : entries) {
                if (e.has("deposit") && e.get("deposit").getAsBoolean()) {
                    // Copies are taken under the lock, so assertions read a fixed snapshot while
                    // the platform may still change the live entries; entries without a deposit
                    // flag, or with it set to false, are left out.
                    found.add(e.deepCopy());
                }
            }
        }
        return found;
    }

    private static Dialog shownDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Dialogs are told apart by a view id their layout holds, since several kinds show over
        // these screens.
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /** The recharge screen as the account centre opens it, once the card, its bank's limits and the new-recharge switch came. */
    private static Activity openRecharge(AppHost host) throws Exception {
        Activity manage = host.start(new Intent(host.app, DepositRechargeManageActivity.class));
        // All three must hold: the card's bank with its tail digits, the SMS row visible (it shows
        // when the new-recharge switch is on), and the explanation with the single limit.
        host.runUntil(a -> text(a, R.id.tv_bank_name).equals("中国工商银行 (0128)")
                && a.findViewById(R.id.ll_verify_code).getVisibility() == View.VISIBLE
                && text(a, R.id.tv_recharge_explain).contains("单笔限额5万元"));
        return manage;
    }

    @Test
    public void rechargeWithTheReservedPhonesSmsCodeIsKeptAndListed() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13880000001";
        PlatformState.User u = depositUser(host, phone, "360102199001081234");
        Activity manage = openRecharge(host);

        ((EditText) manage.findViewById(R.id.tv_phonenum)).setText(phone);
        manage.findViewById(R.id.get_verify_code).performClick();
        // The button's text ending in "s" shows the countdown has started, so the code was sent
        // before it is typed.
        host.runUntil(a -> AppHost.server().lastCaptcha(phone) != null && text(a, R.id.get_verify_code).endsWith("s"));
        ((EditText) manage.findViewById(R.id.et_verify_code)).setText(AppHost.server().lastCaptcha(phone));
        ((EditText) manage.findViewById(R.id.recharge_money_amount_et)).setText("500");
        manage.findViewById(R.id.recharge_btn).performClick();

        host.runUntil(a -> shownDialog(R.id.tv_info2) != null);
        Dialog done = shownDialog(R.id.tv_info2);
        assertEquals("您的本次充值操作已成功", ((TextView) done.findViewById(R.id.tv_info2)).getText().toString());
        List<JsonObject> recharges = depositEntries(u.recharges);
        assertEquals(1, recharges.size());
        // The recharge reaches the platform as one deposit entry for exactly the amount typed.
        assertEquals(500.0, recharges.get(0).get("amount").getAsDouble(), 0.001);

        // "查看充值记录" opens the recharge screen on its records tab, which lists it
        done.findViewById(R.id.bt_left).performClick();
        // The records button starts a new recharge screen rather than switching tabs on this one,
        // and this one finishes.
        Activity records = host.runUntil(a -> a != manage && a instanceof DepositRechargeManageActivity);
        host.runUntil(a -> text(a, R.id.tv_recharge_num).equals("￥500.00元"));
        assertTrue(manage.isFinishing());
        // Tab 1 of the pager is the records tab, and it lists the recharge both as a row and in
        // the total.
        assertEquals(1, ((android.support.v4.view.ViewPager) records.findViewById(R.id.vp_recharge)).getCurrentItem());
        assertTrue(AppHost.describe(records), AppHost.describe(records).contains("| ￥500.00 |"));
    }

    @Test
    public void withTheNewRechargeSwitchOffTheBankPageTakesTheRechargeAndItsReturnKeepsIt() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13880000006";
        PlatformState.User u = depositUser(host, phone, "360102199001131234");
        // The switch is published on the platform, so the finally block turns it back on for the
        // tests that expect the SMS row.
        AppHost.server().publish("depositMoney", "newRechargeSwitch", "0");
        try {
            Activity manage = host.start(new Intent(host.app, DepositRechargeManageActivity.class));
            host.runUntil(a -> text(a, R.id.tv_recharge_explain).contains("单笔限额5万元"));
            // With the switch off the screen has no SMS row, and the amount alone goes to the
            // bank's page.
            assertEquals(View.GONE, manage.findViewById(R.id.ll_verify_code).getVisibility());
            ((EditText) manage.findViewById(R.id.recharge_money_amount_et)).setText("500");
            manage.findViewById(R.id.recharge_btn).performClick();
            Activity web = host.runUntil(a -> a instanceof DepositRechargeWebkitActivity);
            assertEquals("https://bank.platform.example/escrow/p2p/page/directRecharge",
                    ((WebViewData) web.getIntent().getSerializableExtra("data")).url);
            String params = web.getIntent().getStringExtra("params");
            String back = "https://api.platform.example/rechargeSuccessCallBack";
            // The amount goes with two decimals, and the return address is URL-encoded inside the
            // parameters.
            assertTrue(params, params.contains("AMOUNT=500.00") && params.contains("RETURL=" + java.net.URLEncoder.encode(back, "UTF-8")));
            // Nothing is recorded while the bank page is open.
            assertTrue(depositEntries(u.recharges).isEmpty());

            // the bank takes it and returns to the platform; the page closes on that address
            java.util.regex.Matcher order = java.util.regex.Pattern.compile("ORDERNO=(\\w+)").matcher(params);
            assertTrue(params, order.find());
            // The bank's return to the platform is what records the recharge.
            DepositTest.bankReturns("rechargeSuccessCallBack", order.group(1));
            WebView webView = (WebView) web.findViewById(R.id.action_webkit);
            // The page closes itself when it is asked to load the return address.
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back);
            assertTrue(web.isFinishing());
            // The result is handed to the recharge screen by hand, and the screen then switches to
            // its records tab.
            shadowOf(manage).receiveResult(web.getIntent(), shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
            assertEquals(1, ((android.support.v4.view.ViewPager) manage.findViewById(R.id.vp_recharge)).getCurrentItem());
            List<JsonObject> recharges = depositEntries(u.recharges);
            assertEquals(1, recharges.size());
            assertEquals(500.0, recharges.get(0).get("amount").getAsDouble(), 0.001);
            host.start(new Intent(host.app, DepositRechargeManageActivity.class));
            host.runUntil(a -> text(a, R.id.tv_recharge_num).equals("￥500.00元"));
        } finally {
            AppHost.server().publish("depositMoney", "newRechargeSwitch", "1");
        }
    }

    @Test
    public void anAmountAboveTheCardBanksSingleLimitBlocksTheRecharge() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13880000002";
        PlatformState.User u = depositUser(host, phone, "360102199001091234");
        Activity manage = openRecharge(host);

        EditText amount = (EditText) manage.findViewById(R.id.recharge_money_amount_et);
        // a lone decimal point, as typed before the digits, is no amount to compare
        amount.setText(".");
        // 50000 equals the single limit of 5万元 and is allowed, while 50001 is above it, so a toast
        // shows and the button is disabled at once, without a press.
        amount.setText("50000");
        assertTrue(manage.findViewById(R.id.recharge_btn).isClickable());
        amount.setText("50001");
        assertEquals("充值金额不能大于单笔限额", ShadowToast.getTextOfLatestToast());
        assertFalse(manage.findViewById(R.id.recharge_btn).isClickable());
        assertTrue(depositEntries(u.recharges).isEmpty());
    }

    /** Opens the deposit bid 3006 (not a transferred debt: no depositoryId) from the 优选 list with the amount and presses invest, as a user does. */
    private static InvestDepositActivity openInvest(AppHost host, String amount, String balance) throws Exception {
        BidDetailActivity detail = com.telrenex.invest.InvestTest.fromPreferredList(host, "优选月盈-019期");
        ((EditText) detail.findViewById(R.id.curValue2_tv)).setText(amount);
        detail.findViewById(R.id.bt_invest).performClick();
        InvestDepositActivity invest = (InvestDepositActivity) host.runUntil(a -> a instanceof InvestDepositActivity);
        // the deposit balance, and the coupon counts the confirmation reads, have come
        host.runUntil(a -> text(a, R.id.available_money).equals(balance) && !text(a, R.id.income_money).equals("计算中...")
                && a.findViewById(R.id.rl_use_arch).isClickable());
        // The amount typed on the detail screen is carried into the invest screen unchanged.
        assertEquals(amount, ((EditText) invest.findViewById(R.id.input_money)).getText().toString());
        return invest;
    }

    @Test
    public void investingHandsTheFrozenOrderToTheBankPageWhoseReturnOpensTheRecords() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13880000003";
        PlatformState.User u = depositUser(host, phone, "360102199001101234");
        depositRecharge(u, 5000);
        InvestDepositActivity invest = openInvest(host, "1000", "5000.00");

        invest.findViewById(R.id.bt_invest).performClick();
        // Pressing invest first asks for confirmation, and its ok button sends the order.
        host.runUntil(a -> shownDialog(R.id.ok) != null);
        shownDialog(R.id.ok).findViewById(R.id.ok).performClick();
        Activity web = host.runUntil(a -> a instanceof DepositWebInvestActivity);

        // the order waits at the bank page: nothing is invested yet
        assertTrue(depositEntries(u.investments).isEmpty());
        Intent page = web.getIntent();
        assertEquals("https://bank.platform.example/escrow/p2p/page/bidapply", page.getStringExtra("url"));
        // The bank page's parameters are a URL-encoded form, which fields decodes for lookup by
        // name.
        java.util.Map<String, String> params = fields(page.getStringExtra("params"));
        // The amount goes with two decimals.
        assertEquals("1000.00", params.get("AMOUNT"));
        String back = "https://api.platform.example/jiangXiBank/invest/onSuccess";
        assertEquals(back, page.getStringExtra("success"));
        // The success address and the bank's transaction callback are the same platform address.
        assertEquals(back, params.get("TRANSACTION_URL"));

        // the bank's success callback keeps the order as the investment
        bankPost(back, "SERI_NO", params.get("SERI_NO"), "RETCODE", "00000000");
        // The kept order's number is the SERI_NO the page was sent, which ties the bank's callback
        // to the frozen order, and its bid is 3006, the one openInvest opens.
        List<JsonObject> orders = depositEntries(u.investments);
        assertEquals(1, orders.size());
        assertEquals("3006", orders.get(0).get("borrowId").getAsString());
        assertEquals(1000.0, orders.get(0).get("amount").getAsDouble(), 0.001);
        assertEquals(params.get("SERI_NO"), orders.get(0).get("orderNo").getAsString());

        // the bank's own pages load on; its return address closes the page with the result
        WebView webView = (WebView) web.findViewById(R.id.action_webkit);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The client lets the bank's own pages load in the view and takes over only at the return
        // address.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://bank.platform.example/escrow/p2p/page/pwdcheck"));
        // The return address still matches with a query string on it, and the page closes with
        // result code 1.
        assertTrue(client.shouldOverrideUrlLoading(webView, back + "?RETCODE=00000000"));
        assertTrue(web.isFinishing());
        assertEquals(1, shadowOf(web).getResultCode());
        Intent result = shadowOf(web).getResultIntent();
        // The result carries the return address without its query: the address with
        // "?RETCODE=00000000" comes back as the bare address.
        assertEquals(back, result.getStringExtra("result"));

        // handed back, the invest screen closes and opens the investment records, which list the bid
        shadowOf(invest).receiveResult(page, 1, result);
        // On result code 1 the invest screen finishes and asks to start the investment records;
        // Robolectric only records that start, so the test starts the records screen itself.
        assertTrue(invest.isFinishing());
        Intent next = shadowOf(invest).getNextStartedActivity();
        assertEquals(TransactionManagementActivity.class.getName(), next.getComponent().getClassName());
        host.start(next);
        host.runUntil(a -> AppHost.describe(a).contains("优选月盈-019期"));
    }

    @Test
    public void aSignedDebtBidIsInvestedWithoutTheBankPageAndTheWinScreenOpensTheRecords() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13880000005";
        PlatformState.User u = depositUser(host, phone, "360102199001121234");
        depositRecharge(u, 5000);
        synchronized (AppHost.server().getState()) {
            // A user who has signed the automatic debt transfer is invested without going through
            // the bank page.
            u.bondTransSigned = true;
        }
        // as BidDetailActivity passes them for bid 3003 once the user signed the automatic debt transfer
        Intent intent = new Intent(host.app, InvestDepositActivity.class)
                .putExtra("borrowType", "").putExtra("depositoryId", "CG3003").putExtra("borrow", 2)
                .putExtra("realBorrowType", 2).putExtra("initAmount", 100).putExtra("multipleAmount", 100)
                .putExtra("borrowId", 3003).putExtra("annualRate", 0.105).putExtra("amount", 200000.0)
                .putExtra("investAccount", 20000.0).putExtra("loanPeriodType", 0).putExtra("repaymentType", 0)
                .putExtra("loanPeriod", 12).putExtra("factorFlag", 0).putExtra("status", 2)
                .putExtra("isSpecialBorrow", 0).putExtra("depositoryFlag", "1").putExtra("investAmount", 2000.0);
        // Started directly with those extras; investAmount 2000 is the amount the order is made
        // for.
        Activity invest = host.start(intent);
        host.runUntil(a -> text(a, R.id.available_money).equals("5000.00") && a.findViewById(R.id.rl_use_arch).isClickable());
        invest.findViewById(R.id.bt_invest).performClick();
        host.runUntil(a -> shownDialog(R.id.ok) != null);
        shownDialog(R.id.ok).findViewById(R.id.ok).performClick();
        // The order has been kept by the time the win screen shows.
        Activity win = host.runUntil(a -> a instanceof com.telrenex.app.activity.InvestWinActivity);
        List<JsonObject> orders = depositEntries(u.investments);
        assertEquals(1, orders.size());
        assertEquals(2000.0, orders.get(0).get("amount").getAsDouble(), 0.001);

        // "查看投资" opens the investment records, which list the bid
        win.findViewById(R.id.in_acount).performClick();
        host.runUntil(a -> a instanceof TransactionManagementActivity && AppHost.describe(a).contains("优选季享-006期"));
        // The records screen is opened with "from" set to "2".
        assertEquals("2", host.current().getIntent().getStringExtra("from"));
        assertTrue(win.isFinishing());
    }

    @Test
    public void aTransferredDebtBidAsksForTheSigningWhoseReturnComesBackToTheBid() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13880000007";
        PlatformState.User u = depositUser(host, phone, "360102199001131234");
        depositRecharge(u, 5000);
        // bid 3003 as the 优选 list opens it: a transferred debt (its depositoryId)
        BidDetailActivity detail = BidDetailTest.openBid(host, 3003, "CG3003");
        ((EditText) detail.findViewById(R.id.curValue2_tv)).setText("1000");
        // While the user is unsigned, the invest press offers the signing instead of opening the
        // invest screen.
        detail.findViewById(R.id.bt_invest).performClick();
        host.runUntil(a -> shownDialogWith("立即开通") != null);
        // The found view is tapped itself, so it must be the button that bears the text.
        shownDialogWith("立即开通").performClick();
        Activity web = host.runUntil(a -> a instanceof DebtCessionSingingProtocolWebkitActivity);

        // the bank's signing page, returning to the address the bid waits for
        Intent page = web.getIntent();
        assertEquals("https://bank.platform.example/escrow/p2p/page/autobidauth",
                ((com.telrenex.consume.beans.bean.WebViewData) page.getSerializableExtra("data")).url);
        // The parameters are decoded to read the addresses the bank will call back.
        java.util.Map<String, String> params = fields(page.getStringExtra("params"));
        String back = params.get("RETURL");
        assertEquals("https://api.platform.example/autobidauth/lender.example", back);
        // Opening the page signs nothing yet.
        assertFalse(u.bondTransSigned);

        // the bank's notice signs the user; its return closes the page with the result the bid reads
        assertEquals("success", bankPost(params.get("NOTIFY_URL"), "SEQNO", params.get("SEQNO"), "RETCODE", "00000000"));
        // The platform's notify address both answers "success" and marks the user as signed.
        assertTrue(u.bondTransSigned);
        WebView webView = (WebView) web.findViewById(R.id.action_webkit);
        // This page acts when the return address starts loading, not when a load is requested, and
        // it closes with result code 21.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, back, null);
        assertTrue(web.isFinishing());
        assertEquals(21, shadowOf(web).getResultCode());
        // Handed that result, the bid screen tells the user to go on investing.
        shadowOf(detail).receiveResult(page, 21, shadowOf(web).getResultIntent());
        assertEquals("您已签约成功，请继续投资！", ShadowToast.getTextOfLatestToast());

        // signed, the bid is invested at once
        detail.findViewById(R.id.bt_invest).performClick();
        // Now that the user is signed, the same press opens the invest screen directly, and the
        // order is kept when the win screen shows.
        Activity invest = host.runUntil(a -> a instanceof InvestDepositActivity && text(a, R.id.available_money).equals("5000.00")
                && a.findViewById(R.id.rl_use_arch).isClickable());
        invest.findViewById(R.id.bt_invest).performClick();
        host.runUntil(a -> shownDialog(R.id.ok) != null);
        shownDialog(R.id.ok).findViewById(R.id.ok).performClick();
        host.runUntil(a -> a instanceof com.telrenex.app.activity.InvestWinActivity);
        List<JsonObject> orders = depositEntries(u.investments);
        assertEquals(1, orders.size());
        assertEquals(1000.0, orders.get(0).get("amount").getAsDouble(), 0.001);
    }

    /** The view showing this text in the dialog on screen, or null. */
    private static View shownDialogWith(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Finds the view with the text anywhere in the showing dialog, using AppHost.withText.
        return d != null && d.isShowing() ? AppHost.withText(d.getWindow().getDecorView(), text) : null;
    }

    /** The fields of a URL-encoded form. */
    private static java.util.Map<String, String> fields(String form) throws Exception {
        java.util.Map<String, String> fields = new java.util.HashMap<String, String>();
        // Each pair is split at its first "=", so a value may itself contain "=" and every pair
        // must contain one; only values are decoded, and a later duplicate name replaces an
        // earlier one. For example, "A=1&B=x%26y" gives A as "1" and B as "x&y".
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    /**
     * Posts the form to a platform address as the bank does, at the stand-in (which stands for the
     * platform's address, the callback base of the data file); answers the page's text.
     */
    private static String bankPost(String url, String... form) throws Exception {
        // The platform's public address prefix is swapped for the local server's base URL, so the
        // post reaches the test's own platform; other addresses go unchanged.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                url.replace("https://api.platform.example/", AppHost.server().baseUrl())).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        StringBuilder body = new StringBuilder();
        // The arguments alternate name and value, so there must be an even number of them, and
        // only values are encoded: ("SEQNO", "42", "RETCODE", "00000000") gives
        // "SEQNO=42&RETCODE=00000000".
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(java.net.URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        // The \A delimiter reads the whole body as one token, and an empty body gives "".
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    @Test
    public void anAmountAboveTheDepositBalanceOffersTheRechargeInsteadOfTheBankPage() throws Exception {
        AppHost host = new AppHost(false);
        String phone = "13880000004";
        PlatformState.User u = depositUser(host, phone, "360102199001111234");
        // A deposit balance of 500 is set against an order of 1000.
        depositRecharge(u, 500);
        InvestDepositActivity invest = openInvest(host, "1000", "500.00");

        invest.findViewById(R.id.bt_invest).performClick();
        // Too little balance shows a dialog with btn_me instead of the confirmation, before any
        // bank page opens.
        host.runUntil(a -> shownDialog(R.id.btn_me) != null);
        Dialog low = shownDialog(R.id.btn_me);
        assertEquals("可用余额不足，请先充值！", ((TextView) low.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(depositEntries(u.investments).isEmpty());
        // Its button opens the recharge screen.
        low.findViewById(R.id.btn_me).performClick();
        host.runUntil(a -> a instanceof DepositRechargeManageActivity);
    }
}
